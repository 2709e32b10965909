/* A DH configuration: a named group (256 to 260) or, when negative, an explicit group. */
package unnamed;

public class DhConfig {
    public int namedGroup;
    public DhDomainParameters explicitGroup;
    public boolean padded;
}
