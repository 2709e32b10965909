/* A platform MenuItem that forwards every call to the compat item it wraps; setters return this. */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Presents a compat menu item as a platform MenuItem. It holds no state of its own: each getter
 * returns the wrapped item's value, and each setter passes its argument on unchanged. Setters then
 * return this wrapper rather than the wrapped item, so chained calls stay on the platform type.
 */
public final class MenuItemWrapper implements MenuItem {
    private final CompatMenuItem wrapped;

    public MenuItemWrapper(Context context, CompatMenuItem wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Id, group and order are read from the wrapped item on each call and never cached.
     */
    @Override
    public int getItemId() {
        return wrapped.getItemId();
    }

    @Override
    public int getGroupId() {
        return wrapped.getGroupId();
    }

    @Override
    public int getOrder() {
        return wrapped.getOrder();
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        wrapped.setTitle(title);
        return this;
    }

    /**
     * The resource id is passed on as is; this wrapper does not resolve it to text.
     */
    @Override
    public MenuItem setTitle(int title) {
        wrapped.setTitle(title);
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return wrapped.getTitle();
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        wrapped.setTitleCondensed(title);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return wrapped.getTitleCondensed();
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        wrapped.setIcon(icon);
        return this;
    }

    /**
     * Passes the drawable resource id on without loading it here.
     */
    @Override
    public MenuItem setIcon(int iconRes) {
        wrapped.setIcon(iconRes);
        return this;
    }

    @Override
    public Drawable getIcon() {
        return wrapped.getIcon();
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        wrapped.setIntent(intent);
        return this;
    }

    @Override
    public Intent getIntent() {
        return wrapped.getIntent();
    }

    /**
     * Sets both shortcut characters in one call, not through the two single setters.
     */
    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        wrapped.setShortcut(numericChar, alphaChar);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        wrapped.setNumericShortcut(numericChar);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return wrapped.getNumericShortcut();
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        wrapped.setAlphabeticShortcut(alphaChar);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return wrapped.getAlphabeticShortcut();
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        wrapped.setCheckable(checkable);
        return this;
    }

    @Override
    public boolean isCheckable() {
        return wrapped.isCheckable();
    }

    /**
     * The checked state is stored only in the wrapped item, so every other view of that item sees
     * the change.
     */
    @Override
    public MenuItem setChecked(boolean checked) {
        wrapped.setChecked(checked);
        return this;
    }

    @Override
    public boolean isChecked() {
        return wrapped.isChecked();
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        wrapped.setVisible(visible);
        return this;
    }

    @Override
    public boolean isVisible() {
        return wrapped.isVisible();
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        wrapped.setEnabled(enabled);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return wrapped.isEnabled();
    }

    @Override
    public boolean hasSubMenu() {
        return wrapped.hasSubMenu();
    }

    /**
     * Returns the wrapped item's submenu as is, without putting a platform adapter around it.
     */
    @Override
    public SubMenu getSubMenu() {
        return wrapped.getSubMenu();
    }

    /**
     * The listener is passed on unchanged; no adapter is placed between it and the wrapped item.
     */
    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        wrapped.setOnMenuItemClickListener(listener);
        return this;
    }

    /**
     * Menu info comes from the wrapped item; this wrapper has none of its own.
     */
    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return wrapped.getMenuInfo();
    }

    /**
     * Unlike setShowAsActionFlags below, this setter returns nothing, as MenuItem declares.
     */
    @Override
    public void setShowAsAction(int actionEnum) {
        wrapped.setShowAsAction(actionEnum);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        wrapped.setShowAsActionFlags(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        wrapped.setActionView(view);
        return this;
    }

    /**
     * Passes the layout resource id on; no inflation happens here.
     */
    @Override
    public MenuItem setActionView(int resId) {
        wrapped.setActionView(resId);
        return this;
    }

    @Override
    public View getActionView() {
        return wrapped.getActionView();
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        wrapped.setActionProvider(actionProvider);
        return this;
    }

    /**
     * The provider set earlier is read back from the wrapped item, not from this wrapper.
     */
    @Override
    public ActionProvider getActionProvider() {
        return wrapped.getActionProvider();
    }

    /**
     * Returns the wrapped item's result, so a false from it reaches the caller unchanged.
     */
    @Override
    public boolean expandActionView() {
        return wrapped.expandActionView();
    }

    @Override
    public boolean collapseActionView() {
        return wrapped.collapseActionView();
    }

    @Override
    public boolean isActionViewExpanded() {
        return wrapped.isActionViewExpanded();
    }

    /**
     * Passed on unchanged; like the other setters, it returns this so calls can be chained.
     */
    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        wrapped.setOnActionExpandListener(listener);
        return this;
    }
}
