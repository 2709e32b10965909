/*
 * Base for protocol messages that carry a type code and an owning context. Every hook has a
 * default that a subclass may override, and most defaults do nothing or return null.
 * isHandshakeMessage and canResume are decided by the marker interfaces the subclass implements.
 * Several defaults throw AlertException, so reaching them without an override ends in an alert.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ProtocolMessage {
    public ProtocolContext owner;
    public final int type;

    public ProtocolMessage(int type) {
        this.type = type;
    }

    public MessageBody createBody() {
        throw null;
    }

    public void encode(ByteArrayOutputStream byteArrayOutputStream) throws IOException {
    }

    public short[] getCipherSuites() {
        return null;
    }

    public boolean canResume() {
        return !(this instanceof NonResumableMessage);
    }

    public boolean isHandshakeMessage() {
        return this instanceof HandshakeMessage;
    }

    public void onClose() throws AlertException {
    }

    public void readBody(ReplyContext context) throws IOException {
    }

    public void readFrom(ByteArrayInputStream byteArrayInputStream) throws IOException {
    }

    public void failFatal() throws AlertException {
        throw new AlertException((short) 80, null, null);
    }

    /**
     * The default reply only calls update(1) on the context's first element.
     */
    public void sendReply(ReplyContext context) throws IOException {
        ((ReplyElement) context.element(0)).update(1);
    }

    public void checkUnexpected(ByteArrayInputStream byteArrayInputStream) throws IOException {
        // Messages that are not handshake messages fail here with alert 10; handshake messages
        // pass.
        if (!isHandshakeMessage()) {
            throw new AlertException((short) 10, null, null);
        }
    }

    public byte[] toBytes() throws IOException {
        // The reverse of checkUnexpected: a handshake message must override this or fail with
        // alert 80, while other messages get null.
        if (isHandshakeMessage()) {
            throw new AlertException((short) 80, null, null);
        }
        return null;
    }

    public void failHandshake(HandshakeParameters parameters) throws AlertException {
        throw new AlertException((short) 80, null, null);
    }

    public void validate(HandshakeParameters parameters) throws AlertException {
        ProtocolUtils.checkParameters(parameters);
    }
}
