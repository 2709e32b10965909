/* A platform Menu that forwards every call to the compat menu it wraps. */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Presents a compat menu as a platform Menu by passing every call on unchanged. Items and submenus
 * that are created or found here come back exactly as the compat menu returns them, with no
 * MenuItemWrapper around them. All state lives in the wrapped menu, so changes made through this
 * wrapper show in every other view of it.
 */
public final class MenuWrapper implements Menu {
    private final CompatMenu wrapped;

    public MenuWrapper(Context context, CompatMenu wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Returns the compat menu's new item directly rather than a wrapper around it.
     */
    @Override
    public MenuItem add(CharSequence title) {
        return wrapped.add(title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return wrapped.add(titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return wrapped.add(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return wrapped.add(groupId, itemId, order, titleRes);
    }

    /**
     * The submenu is returned as the compat menu made it, without a wrapper.
     */
    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return wrapped.addSubMenu(title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return wrapped.addSubMenu(titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return wrapped.addSubMenu(groupId, itemId, order, title);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return wrapped.addSubMenu(groupId, itemId, order, titleRes);
    }

    /**
     * Passes outSpecificItems through so the wrapped menu fills the caller's array, and returns
     * the wrapped menu's count unchanged.
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        return wrapped.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }

    @Override
    public void removeItem(int id) {
        wrapped.removeItem(id);
    }

    @Override
    public void removeGroup(int groupId) {
        wrapped.removeGroup(groupId);
    }

    /**
     * Clearing acts on the wrapped menu itself, so items added through any wrapper are removed.
     */
    @Override
    public void clear() {
        wrapped.clear();
    }

    /**
     * Group settings go to the wrapped menu for the given group id; nothing is checked or stored
     * here.
     */
    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        wrapped.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        wrapped.setGroupVisible(group, visible);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        wrapped.setGroupEnabled(group, enabled);
    }

    @Override
    public boolean hasVisibleItems() {
        return wrapped.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        return wrapped.findItem(id);
    }

    /**
     * Both size and getItem read the wrapped menu, so an index valid for size() is valid for
     * getItem at that moment.
     */
    @Override
    public int size() {
        return wrapped.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return wrapped.getItem(index);
    }

    @Override
    public void close() {
        wrapped.close();
    }

    /**
     * The key event and flags are passed on unchanged, and the result is the wrapped menu's.
     */
    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return wrapped.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return wrapped.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return wrapped.performIdentifierAction(id, flags);
    }

    /**
     * Qwerty mode is stored only in the wrapped menu.
     */
    @Override
    public void setQwertyMode(boolean isQwerty) {
        wrapped.setQwertyMode(isQwerty);
    }
}
