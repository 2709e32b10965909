/*
 * Holds a float setting.
 */
package unnamed;

public class SettingOwner {
    public FloatSetting setting;
}
