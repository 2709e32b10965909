package com.veldador.broadcast;

public final class R {
    private R() { }
}
