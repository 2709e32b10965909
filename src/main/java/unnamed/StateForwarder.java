/*
 * Forwards a state to its owner's controller when its config allows.
 */
package unnamed;

public abstract class StateForwarder {
    public Config config;
    public Owner owner;

    public abstract static class Config {
        public boolean enabled;
    }

    public abstract static class Owner {
        public Controller controller;
    }

    public interface Controller {
        void setState(int state, boolean notify);
    }
}
