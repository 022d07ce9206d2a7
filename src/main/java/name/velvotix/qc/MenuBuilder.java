/*
 * Builds the Android options menu for the editor from a state bit mask reported by the native
 * core, and turns item clicks back into numeric commands for that core. updateState decodes the
 * mask into menuId, which picks one of ten layouts, and into a set of availability and snap flags.
 * populate then clears the given menu and rebuilds the chosen layout, reading those flags and the
 * static list and sort settings of ProjectListView. onMenuItemSelected maps item ids to
 * activity.toCpp calls, through runCommand or createPackage, or to purchase requests. Dynamically
 * added library entries bypass that method through their own click listener.
 */
package name.velvotix.qc;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

/**
 * Holds the last decoded state between calls, so updateState must run before populate for the
 * rebuilt menu to match the core's current state.
 */
public class MenuBuilder {
    /**
     * Set at the start of each populate call to the menu being rebuilt. The helper methods receive
     * the menu as a parameter instead of reading this field.
     */
    private Menu menu;
    /**
     * Selects which layout populate builds. It starts at the no-project layout, so a populate
     * before any updateState shows the project-list menu.
     */
    protected int menuId = R.id.menu_no_project;

    /**
     * This flag and the ten below it are all rewritten together by updateState from separate bits
     * of one mask, and stay false until its first call.
     */
    private boolean pasteAvailable = false;
    private boolean undoAvailable = false;
    private boolean redoAvailable = false;
    private boolean editPointsAvailable = false;
    private boolean joinLinesAvailable = false;
    /**
     * The three snap flags set check marks in addSnapMenu rather than deciding whether items
     * appear.
     */
    private boolean snapGridEnabled = false;
    private boolean snapLinesEnabled = false;
    private boolean snapPointsEnabled = false;
    /**
     * Together with bringToFrontAvailable, these decide whether the arrange submenu of the
     * selection layout is added, and which entries it holds.
     */
    private boolean clusterAvailable = false;
    private boolean unclusterAvailable = false;
    private boolean bringToFrontAvailable = false;

    /**
     * One listener object is shared by every library entry, because it recovers the entry from the
     * item id instead of capturing it.
     */
    private MenuItem.OnMenuItemClickListener libraryItemListener;
    /**
     * Public reference used for toCpp, logEvent, getLibraryList and the purchase calls.
     */
    public StartActivity activity;

    /**
     * Only stores the activity and creates the shared library listener; no menu is built until
     * populate is called.
     */
    public MenuBuilder(StartActivity activity_) {
        activity = activity_;

        libraryItemListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The list is fetched again on every click through the static
                // StartActivity.activity_, not the activity field, so the index is resolved
                // against the list as it stands at click time.
                final ArrayList<ProjectInfo> libraryList = StartActivity.activity_.getLibraryList();
                // Library items get ids starting at 2090
                int index = item.getItemId() - 2090;
                // Ids below 2090 give a negative index and ids past the end of the current list
                // fail the size check; both send nothing.
                if ((index >= 0) && (index < libraryList.size())) {
                    ProjectInfo info = libraryList.get(index);
                    // The entry's createdTime is the only per-entry value sent to the core; the
                    // other arguments are fixed.
                    StartActivity.activity_.toCpp(8, 884768, info.createdTime, null);
                }
                // Returns true even when the index was out of range, so the click counts as
                // consumed either way and does not reach the menu's general item callback.
                return true;
            }
        };
    }

    /**
     * Central helper used by every static item: the title is passed through StringTable.resolve,
     * and order Menu.NONE leaves items in the order they are added, which sets their order in the
     * overflow list.
     */
    private MenuItem addItemInGroup(Menu group, int groupId, int itemId, String title, int
            lightIcon, int darkIcon, int showAsAction) {
        MenuItem result = group.add(groupId, itemId, Menu.NONE, StringTable.resolve(title));
        // An icon is set only when both drawable ids are nonzero; callers pass 0, 0 for text-only
        // items, and a single nonzero id also yields no icon.
        if ((lightIcon != 0) && (darkIcon != 0))
            result.setIcon(StartActivity.lightTheme_ ? lightIcon : darkIcon);
        // The action flags are passed straight through; for example the new-project item combines
        // ALWAYS with WITH_TEXT to show its label beside the icon.
        result.setShowAsAction(showAsAction);
        return result;
    }

    /**
     * Shortcut that places the item in group 0, used where no check group is needed.
     */
    private MenuItem addItem(Menu group, int itemId, String title, int lightIcon, int darkIcon,
                             int showAsAction) {
        return addItemInGroup(group, 0, itemId, title, lightIcon, darkIcon, showAsAction);
    }

    /**
     * Adds a file submenu whose title gets a literal "..." appended after resolving; it holds
     * save, save-as-new, a nested share submenu, delete and renumber. Both the main and the
     * selection layouts call it.
     */
    private void addFileMenu(Menu menu) {
        // The ellipsis is appended after resolve, so it is never part of the string that is looked
        // up.
        SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$898") + "...");

        addItem(subMenu, R.id.save, "$809", R.drawable.btn_save, R.drawable.btnn_save,
                MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.save_as_new, "$783", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);

        // The icon of a nested submenu is set on the submenu itself; addItem is not used here
        // because a submenu header is created by addSubMenu.
        SubMenu shareMenu = subMenu.addSubMenu(StringTable.resolve("$806") + "...");
        shareMenu.setIcon(StartActivity.lightTheme_ ? R.drawable.btn_share :
                R.drawable.btnn_share);

        // The six share entries carry no icon and no handling case in onMenuItemSelected, so their
        // clicks fall to its default branch and return false.
        addItem(shareMenu, R.id.share_png, "PNG", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(shareMenu, R.id.share_jpg, "JPEG", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(shareMenu, R.id.share_svg, "SVG", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(shareMenu, R.id.share_pdf, "PDF", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(shareMenu, R.id.share_netlist, "NETLIST", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(shareMenu, R.id.share_web, "WEB LINK", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);

        // Delete and renumber map to commands 1013 and 1012 in onMenuItemSelected, each logged
        // under its own tag.
        addItem(subMenu, R.id.delete_file, "$782", R.drawable.btn_delete, R.drawable.btnn_delete,
                MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.renumber, "$599", R.drawable.btn_renumber, R.drawable.btnn_renumber,
                MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * When deselectAvailable is false, only "select all" and "select area" are added. The main
     * menu passes false, and the selection menu passes true.
     */
    private void addSelectMenu(Menu menu, boolean deselectAvailable) {
        SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$945") + "...");
        addItem(subMenu, R.id.select_all, "$831", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);

        // Deselect and invert are only added when there is a selection to act on, which is why
        // callers pass the flag.
        if (deselectAvailable) {
            addItem(subMenu, R.id.select_none, "$832", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(subMenu, R.id.select_invert, "$833", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // Area selection is added in both modes, always after the deselect entries when they are
        // present.
        addItem(subMenu, R.id.select_area, "$695", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    // Sends a menu command code to the native core, logging it when a tag is given
    private boolean runCommand(int id, String loggingTag) {
        // An empty tag skips logging, e.g. runCommand(1206, "") only sends the command; a null tag
        // would throw on length(), and every shown caller passes a literal.
        if (loggingTag.length() > 0)
            activity.logEvent(loggingTag, id);
        // Logging happens before the command is sent, the reverse of createPackage.
        activity.toCpp(1, id, 0, null);
        // Always true, so each onMenuItemSelected case that returns this value reports the item as
        // handled.
        return true;
    }

    /**
     * Adds three checkable snap items whose marks come from the cached flags. Clicking only sends
     * a toggle command; no check mark is flipped locally, so the shown state changes only after
     * the next updateState and populate.
     */
    private void addSnapMenu(Menu menu) {
        SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$615") + "...");

        MenuItem item = addItem(subMenu, R.id.snap_grid, "$616", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        item.setCheckable(true);
        item.setChecked(snapGridEnabled);

        // Lines come second in the menu, but its bit is 0x40000 while points use 0x20000, so menu
        // order does not follow bit order.
        item = addItem(subMenu, R.id.snap_lines, "$618", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        item.setCheckable(true);
        item.setChecked(snapLinesEnabled);

        item = addItem(subMenu, R.id.snap_points, "$617", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        item.setCheckable(true);
        item.setChecked(snapPointsEnabled);
    }

    /**
     * Adds a shape submenu pinned to the action bar. In library-manager mode it gains title, label
     * and pin items, which send 1174, 1173 and 1172, for 15 entries; otherwise 12 entries. Text
     * and lines appear in both modes, then ten shapes.
     */
    private void addGraphicMenu(Menu menu, boolean libraryManagerMode) {
        SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$756"));
        subMenu.setIcon(StartActivity.lightTheme_ ? R.drawable.btn_user_graphic2 : R.drawable.btnn_user_graphic2);
        // getItem returns the header item of the submenu in the parent menu, so the whole submenu
        // is shown as one action-bar button.
        subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Text and lines are added in both branches but at different positions, so that in library
        // mode they follow the three extra items.
        if (libraryManagerMode) {
            addItem(subMenu, R.id.create_title, "$689", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(subMenu, R.id.create_label, "$690", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(subMenu, R.id.create_text, "$826", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(subMenu, R.id.create_pin, "$693", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(subMenu, R.id.create_lines, "$819", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            addItem(subMenu, R.id.create_text, "$826", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(subMenu, R.id.create_lines, "$819", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        }

        addItem(subMenu, R.id.create_rect, "$821", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_rrect, "$820", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_prism, "$611", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_cone, "$612", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_diamond, "$613", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_circle, "$822", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_ellipse, "$823", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_arc, "$828", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_ngon, "$824", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        addItem(subMenu, R.id.create_star, "$825", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    // Asks the native core to create a built-in package with the given index
    private boolean createPackage(int packageId) {
        // Sends the package index as the third argument with fixed first and second values, then
        // logs it under one tag; always true so the item counts as handled.
        activity.toCpp(8, 884760, packageId, null);
        activity.logEvent("menu_create_pkg", packageId);
        return true;
    }

    /**
     * Adds the component submenu pinned to the action bar: an IC item, seven fixed category
     * submenus, and one last submenu filled from the library list. populate only calls it outside
     * library-manager mode.
     */
    private void addComponentMenu(Menu menu) {
        SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$858"));
        subMenu.setIcon(StartActivity.lightTheme_ ? R.drawable.btn_new_component : R.drawable.btnn_new_component);
        subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        addItem(subMenu, R.id.create_ic, "$745 ...", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);

        {
            // This group title is passed to StringTable.resolve like the keyed titles.
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("R,C,L"));
            // Each create_ id here maps to a fixed package index in onMenuItemSelected, e.g.
            // create_res to 10 and create_cap to 20; the order of adding sets only the display
            // order.
            addItem(group, R.id.create_res, "$1100", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_cap, "$1101", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_inductor, "$1102", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transformer, "$743", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_res_var, "$563", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_res_trim, "$564", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_res_photo, "$994", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_cap_polar, "$565", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_cap_bypolar, "$566", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_cap_var, "$567", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_cap_trim, "$568", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_inductor_var, "$569", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_inductor_trim, "$570", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        {
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("$749"));
            addItem(group, R.id.create_diode, "$885", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_led, "$886", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_photodiode, "$887", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_schottky, "$742", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_tunnel, "$741", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_varicap, "$888", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_zener, "$889", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_dinistor, "$737", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_thyristor, "$738", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_symistor, "$739", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_bridge, "$740", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        {
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("$748"));
            // The title mixes a table key with a literal suffix, and the whole string, suffix
            // included, is handed to StringTable.resolve.
            addItem(group, R.id.create_transistor_bipolar_npn, "$890 n-p-n", 0,
                    0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transistor_bipolar_pnp, "$890 p-n-p", 0,
                    0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transistor_photo_npn, "$590 n-p-n", 0,
                    0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transistor_photo_pnp, "$590 p-n-p", 0,
                    0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transistor_fet_n, "$891 n-channel", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transistor_fet_p, "$891 p-channel", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transistor_mosfet_n, "$892 n-channel",
                    0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_transistor_mosfet_p, "$892 p-channel",
                    0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
        }

        {
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("$747"));
            addItem(group, R.id.create_connector_general, "$997", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_connector_gnd, "$734", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_connector_vcc_1, "$733", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_connector_earth_gnd, "$735", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_connector_vcc_2, "$733 (2)", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_connector_signal_gnd, "$736", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_connector_vcc_3, "$733 (3)", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_connector_chassis_gnd, "$772", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        {
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("$744"));
            addItem(group, R.id.create_battery, "$726", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_current_source, "$583", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_ac_source, "$562", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_st_switch, "$593", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_dt_switch, "$1107", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_multi_switch, "$623", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_relay, "$622", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_reed_switch, "$619", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_fuse, "$725", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_lamp, "$728", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_motor, "$621", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_quartz, "$727", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_antenna, "$724", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_speaker, "$729", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_microphone, "$730", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_opamp, "$637", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_a_meter, "$588", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_v_meter, "$589", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        {
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("$649"));
            // Gate titles are fixed literal names; they still go through resolve like every other
            // addItem title.
            addItem(group, R.id.create_gate_buffer, "BUFFER", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gate_not, "NOT", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gate_and, "AND", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gate_nand, "NAND", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gate_or, "OR", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gate_nor, "NOR", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gate_xor, "XOR", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gate_nxor, "NXOR", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_logical_source, "Source", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_logical_indicator, "Indicator", 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        {
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("$582"));
            // These titles are resolved here and then resolved again inside addItemInGroup.
            addItem(group, R.id.create_tube_diode, StringTable.resolve("$885"), 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gas_diode, StringTable.resolve("$885 (GAS)"), 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_tube_triode, StringTable.resolve("$584"), 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_gas_triode, StringTable.resolve("$584 (GAS)"), 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_tube_tetrode, StringTable.resolve("$585"), 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
            addItem(group, R.id.create_tube_pentode, StringTable.resolve("$586"), 0, 0,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }

        {
            final SubMenu group = subMenu.addSubMenu(StringTable.resolve("$681"));
            // Fetched once at build time; entry i gets id 2090 + i, so three libraries give ids
            // 2090, 2091 and 2092, and an empty list leaves an empty submenu.
            final ArrayList<ProjectInfo> libraryList = activity.getLibraryList();

            for(int i=0; i<libraryList.size(); i++) {
                // Added with group.add directly instead of the helpers, so the title is used as
                // is, with no resolve, icon or action flag.
                MenuItem item = group.add(0, 2090 + i, 0, libraryList.get(i).title);
                // A click listener that returns true consumes the click in Android, so these
                // entries never reach onMenuItemSelected and need no case there.
                item.setOnMenuItemClickListener(libraryItemListener);
            }
        }
    }

    // The state bit mask comes from the native core
    public void updateState(int state) {
        // Bit 1 clear means no project, whatever other bits are set. After that the checks run in
        // fixed priority: 0x203 gives the create-component layout despite bit 2, 0x1003 gives
        // selected simulation, and 0x83 gives the net selection because 0x80 is tested before bit
        // 2.
        if ((state & 1) == 0) {
            menuId = R.id.menu_no_project;
        } else if ((state & 0x100) != 0) {
            menuId = R.id.menu_create_graphic;
        } else if ((state & 0x200) != 0) {
            menuId = R.id.menu_create_component;
        } else if ((state & 0x400) != 0) {
            menuId = R.id.menu_create_wire;
        } else if ((state & 0x800) != 0) {
            menuId = R.id.menu_edit_graphic;
        } else if ((state & 0x1000) != 0) {
            // Bit 2 is checked only after 0x1000, so within simulation it picks between the plain
            // and the selected simulation layouts.
            if ((state & 2) != 0) {
                menuId = R.id.menu_selected_simulation;
            } else {
                menuId = R.id.menu_simulation;
            }
        } else if ((state & 0x80) != 0) {
            menuId = R.id.menu_selected_net;
        } else if ((state & 2) != 0) {
            menuId = R.id.menu_selected;
        } else {
            // Reached with a project open and none of the mode or selection bits set, e.g. state
            // 1.
            menuId = R.id.menu_main;
        }

        // Flags are decoded from the same mask even when no project is open. They matter only to
        // layouts that read them; for example 0x1D sets paste, undo and redo with the main layout.
        pasteAvailable = (state & 4) != 0;
        undoAvailable = (state & 8) != 0;
        redoAvailable = (state & 0x10) != 0;
        editPointsAvailable = (state & 0x20) != 0;
        joinLinesAvailable = (state & 0x40) != 0;
        snapGridEnabled = (state & 0x10000) != 0;
        snapLinesEnabled = (state & 0x40000) != 0;
        snapPointsEnabled = (state & 0x20000) != 0;
        // Cluster, uncluster and bring-to-front use bits 0x80000, 0x100000 and 0x200000; they are
        // read only by the selection layout.
        clusterAvailable = (state & 0x80000) != 0;
        unclusterAvailable = (state & 0x100000) != 0;
        bringToFrontAvailable = (state & 0x200000) != 0;
    }

    /**
     * Rebuilds the whole menu from menuId and the cached flags. The caller supplies the listener
     * parameter, but populate never attaches it to any item. Each of the ten values updateState
     * can assign has a case, so every state yields a layout.
     */
    public void populate(Menu menu_, MenuItem.OnMenuItemClickListener listener) {
        menu = menu_;
        // Required because populate runs repeatedly on the same menu; Menu.add does not
        // deduplicate, so without clearing each rebuild would append a second copy.
        menu.clear();

        // Read from a static field at build time; both addGraphicMenu and the main-layout checks
        // depend on it.
        boolean libraryManagerMode = ProjectListView.listType == ProjectListView.ListType.LIBRARIES;

        switch (menuId) {
            case R.id.menu_no_project:
                // The new-project command sent on click also depends on the list type: 1011 for
                // libraries, 1000 otherwise.
                addItemInGroup(menu, Menu.NONE, R.id.new_project, "$807", R.drawable.btn_new_prj, R.drawable.btnn_new_prj, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

                {
                    MenuItem item;

                    // Both list-type items share the document_types group id so the
                    // setGroupCheckable call below can treat them as one radio group; the check
                    // reflects the current static list type.
                    item = addItemInGroup(menu, R.id.document_types, R.id.file_list_project, "$687", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    item.setChecked(ProjectListView.listType == ProjectListView.ListType.PROJECTS);

                    item = addItemInGroup(menu, R.id.document_types, R.id.file_list_library, "$686", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    item.setChecked(ProjectListView.listType == ProjectListView.ListType.LIBRARIES);

                    // Called after both items exist, because setGroupCheckable applies to the
                    // items already in the group; exclusive true makes them behave as radio
                    // buttons.
                    menu.setGroupCheckable(R.id.document_types, true, true);
                }

                {
                    // Three sort modes form their own exclusive group inside a submenu, each
                    // checked against ProjectListView.sortMode.
                    SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$682"));
                    MenuItem item = addItemInGroup(subMenu, R.id.sort_modes, R.id.sort_by_name, "$684", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    item.setChecked(ProjectListView.sortMode == ProjectListView.SortMode.BY_NAME);
                    item = addItemInGroup(subMenu, R.id.sort_modes, R.id.sort_by_create_time, "$685", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    item.setChecked(ProjectListView.sortMode == ProjectListView.SortMode.BY_CREATED_TIME);
                    item = addItemInGroup(subMenu, R.id.sort_modes, R.id.sort_by_change_time, "$678", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    item.setChecked(ProjectListView.sortMode == ProjectListView.SortMode.BY_CHANGED_TIME);
                    subMenu.setGroupCheckable(R.id.sort_modes, true, true);
                }

                {
                    // The icon here is fixed and does not follow lightTheme_, unlike the other
                    // icons; the header is kept in the overflow.
                    SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$877"));
                    subMenu.setIcon(R.drawable.btn_money);
                    subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    // These three ids lead to purchase calls in onMenuItemSelected rather than to
                    // native commands.
                    addItem(subMenu, R.id.send_money_1, "L", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    addItem(subMenu, R.id.send_money_2, "XL", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    addItem(subMenu, R.id.send_money_3, "XXL", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                }

                addItemInGroup(menu, Menu.NONE, R.id.open_preferences, "$896", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                break;
            case R.id.menu_main:
                // Component creation is left out in library-manager mode, and the graphic menu
                // receives the mode so it can add its extra entries.
                if (!libraryManagerMode) {
                    addComponentMenu(menu);
                }

                addGraphicMenu(menu, libraryManagerMode);
                addItemInGroup(menu, Menu.NONE, R.id.zoom_all, "$817", R.drawable.btn_zoom_all, R.drawable.btnn_zoom_all, MenuItem.SHOW_AS_ACTION_ALWAYS);

                // Paste is IF_ROOM in this layout but ALWAYS in both selection layouts; each
                // conditional item is simply omitted when its flag is false.
                if (pasteAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.paste, "$980", R.drawable.btn_paste, R.drawable.btnn_paste, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }

                if (undoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.undo, "$842", R.drawable.btn_undo, R.drawable.btnn_undo, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (redoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.redo, "$843", R.drawable.btn_redo, R.drawable.btnn_redo, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                // Simulation start is hidden when libraries are listed.
                if (!libraryManagerMode) {
                    addItemInGroup(menu, Menu.NONE, R.id.sim_start, "$670", R.drawable.btn_sim_start,
                            R.drawable.btnn_sim_start, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                // Items without action-bar placement appear in the overflow in the order these
                // calls add them.
                addFileMenu(menu);
                addSelectMenu(menu, false);
                addSnapMenu(menu);
                break;
            // Shown while placing a component: rotate, mirror and accept, where accept sends 1221.
            case R.id.menu_create_component:
                addItemInGroup(menu, Menu.NONE, R.id.rotate_cw, "$988", R.drawable.btn_rotate_cw,
                        R.drawable.btnn_rotate_cw, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.rotate_ccw, "$989", R.drawable.btn_rotate_ccw,
                        R.drawable.btnn_rotate_ccw, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.mirror_h, "$990", R.drawable.btn_mirror_h,
                        R.drawable.btnn_mirror_h, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.mirror_v, "$987", R.drawable.btn_mirror_v,
                        R.drawable.btnn_mirror_v, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.accept, "$856", R.drawable.btn_accept, R.drawable.btnn_accept, MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            // Graphic and wire creation use the same two items, differing only in the state bit
            // that selects them.
            case R.id.menu_create_graphic:
                addItemInGroup(menu, Menu.NONE, R.id.zoom_all, "$817", R.drawable.btn_zoom_all, R.drawable.btnn_zoom_all, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.accept, "$856", R.drawable.btn_accept, R.drawable.btnn_accept, MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            case R.id.menu_create_wire:
                addItemInGroup(menu, Menu.NONE, R.id.zoom_all, "$817", R.drawable.btn_zoom_all, R.drawable.btnn_zoom_all, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.accept, "$856", R.drawable.btn_accept, R.drawable.btnn_accept, MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            // Selection layout: transform and clipboard actions first, then items that depend on
            // the cached flags, then the shared submenus with deselect enabled.
            case R.id.menu_selected:
                addItemInGroup(menu, Menu.NONE, R.id.rotate_cw, "$988", R.drawable.btn_rotate_cw, R.drawable.btnn_rotate_cw, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.rotate_ccw, "$989", R.drawable.btn_rotate_ccw, R.drawable.btnn_rotate_ccw, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.mirror_h, "$990", R.drawable.btn_mirror_h, R.drawable.btnn_mirror_h, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.mirror_v, "$987", R.drawable.btn_mirror_v, R.drawable.btnn_mirror_v, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.delete, "$991", R.drawable.btn_delete, R.drawable.btnn_delete, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.cut, "$982", R.drawable.btn_cut, R.drawable.btnn_cut, MenuItem.SHOW_AS_ACTION_NEVER);
                addItemInGroup(menu, Menu.NONE, R.id.copy, "$981", R.drawable.btn_copy, R.drawable.btnn_copy, MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (pasteAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.paste, "$980", R.drawable.btn_paste, R.drawable.btnn_paste, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (editPointsAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.edit_points, "$834", R.drawable.btn_edit_hpoint, R.drawable.btnn_edit_hpoint, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (undoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.undo, "$842", R.drawable.btn_undo, R.drawable.btnn_undo, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (redoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.redo, "$843", R.drawable.btn_redo, R.drawable.btnn_redo, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (joinLinesAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.join_lines, "$839", R.drawable.btn_join_lines, R.drawable.btnn_join_lines, MenuItem.SHOW_AS_ACTION_NEVER);
                }

                // The arrange submenu is added only when at least one of its three flags is set,
                // so it never appears empty.
                if (bringToFrontAvailable || clusterAvailable || unclusterAvailable) {
                    SubMenu subMenu = menu.addSubMenu(StringTable.resolve("$650") + "...");

                    // The bring-to-front flag controls two entries, bring to front and send to
                    // back, which send 1042 and 1045.
                    if (bringToFrontAvailable) {
                        addItem(subMenu, R.id.bring_to_front, "$651", R.drawable.btn_bring_to_front,
                                R.drawable.btnn_bring_to_front, MenuItem.SHOW_AS_ACTION_NEVER);
                        addItem(subMenu, R.id.send_to_back, "$654", R.drawable.btn_send_to_back,
                                R.drawable.btnn_send_to_back, MenuItem.SHOW_AS_ACTION_NEVER);
                    }

                    if (clusterAvailable) {
                        addItem(subMenu, R.id.cluster, "$984", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    }

                    if (unclusterAvailable) {
                        addItem(subMenu, R.id.uncluster, "$985", 0, 0, MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }

                addFileMenu(menu);
                addSelectMenu(menu, true);
                addSnapMenu(menu);
                break;
            // Net selection offers rebuild and net label plus delete, paste, undo and redo, with
            // no file, select or snap submenus.
            case R.id.menu_selected_net:
                addItemInGroup(menu, Menu.NONE, R.id.rebuild_net, "$656", R.drawable.btn_refresh, R.drawable.btnn_refresh, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.create_net_label, "$659", R.drawable.btn_net_label, R.drawable.btnn_net_label, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.delete, "$991", R.drawable.btn_delete, R.drawable.btnn_delete, MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (pasteAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.paste, "$980", R.drawable.btn_paste, R.drawable.btnn_paste, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (undoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.undo, "$842", R.drawable.btn_undo, R.drawable.btnn_undo, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (redoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.redo, "$843", R.drawable.btn_redo, R.drawable.btnn_redo, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                break;
            // Point editing shows four point tools on the action bar and moves undo and redo to
            // the overflow, unlike the other layouts.
            case R.id.menu_edit_graphic:
                addItemInGroup(menu, Menu.NONE, R.id.add_point, "$837", R.drawable.btn_add_hpoint, R.drawable.btnn_add_hpoint, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.remove_point, "$835", R.drawable.btn_delete_hpoint, R.drawable.btnn_delete_hpoint, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.change_point, "$836", R.drawable.btn_change_hpoint, R.drawable.btnn_change_hpoint, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.split, "$838", R.drawable.btn_slice_hpoint, R.drawable.btnn_slice_hpoint, MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (undoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.undo, "$842", R.drawable.btn_undo, R.drawable.btnn_undo, MenuItem.SHOW_AS_ACTION_NEVER);
                }

                if (redoAvailable) {
                    addItemInGroup(menu, Menu.NONE, R.id.redo, "$843", R.drawable.btn_redo, R.drawable.btnn_redo, MenuItem.SHOW_AS_ACTION_NEVER);
                }

                // Only the snap submenu is added here, since snapping applies while points are
                // edited.
                addSnapMenu(menu);
                break;
            // In both simulation layouts Stop is a literal title that still goes through resolve.
            case R.id.menu_simulation:
                addItemInGroup(menu, Menu.NONE, R.id.zoom_all, "$817", R.drawable.btn_zoom_all, R.drawable.btnn_zoom_all, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.sim_start, "$670", R.drawable.btn_sim_start, R.drawable.btnn_sim_start, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.sim_stop, "Stop", R.drawable.btn_sim_stop, R.drawable.btnn_sim_stop, MenuItem.SHOW_AS_ACTION_ALWAYS);
                break;
            case R.id.menu_selected_simulation:
                addItemInGroup(menu, Menu.NONE, R.id.zoom_all, "$817", R.drawable.btn_zoom_all,
                        R.drawable.btnn_zoom_all, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.sim_start, "$670", R.drawable.btn_sim_start,
                        R.drawable.btnn_sim_start, MenuItem.SHOW_AS_ACTION_ALWAYS);
                addItemInGroup(menu, Menu.NONE, R.id.sim_stop, "Stop", R.drawable.btn_sim_stop,
                        R.drawable.btnn_sim_stop, MenuItem.SHOW_AS_ACTION_ALWAYS);
                // Only the selected simulation layout adds the +1 and -1 steps, which send 1211
                // and 1212.
                addItemInGroup(menu, Menu.NONE, R.id.sim_plus, "+1", R.drawable.btn_sim_plus,
                        R.drawable.btnn_sim_plus, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                addItemInGroup(menu, Menu.NONE, R.id.sim_minus, "-1", R.drawable.btn_sim_minus,
                        R.drawable.btnn_sim_minus, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                break;
        }
    }

    /**
     * Maps a clicked item id to an action. It returns true after a native command was sent, and
     * false for the purchase items and for ids with no case, so the caller can treat those as
     * unhandled.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_money_1:
                // The purchase is started and false is still returned, so the click is not
                // reported as consumed.
                activity.gIAP_.purchase("donate1");
                return false;
            case R.id.send_money_2:
                activity.gIAP_.purchase("donate2");
                return false;
            case R.id.send_money_3:
                activity.gIAP_.purchase("donate3");
                return false;
            case R.id.renumber:
                return runCommand(1012, "menu_renumber");
            case R.id.delete_file:
                return runCommand(1013, "menu_file_delete");
            case R.id.run_tests:
                return runCommand(1206, "");
            case R.id.new_project:
                // The list type is read at click time, so the same item sends 1011 when libraries
                // are listed and 1000 otherwise.
                return runCommand(ProjectListView.listType == ProjectListView.ListType.LIBRARIES ? 1011 :
                        1000, "menu_file_new");
            case R.id.save_as_new:
                return runCommand(1005, "menu_save_as");
            case R.id.save:
                return runCommand(1004, "menu_save");
            // Each component id maps to one fixed package index; since this is a switch, case
            // order has no effect (cap_polar 23 is listed after cap_bypolar 24).
            case R.id.create_res:
                return createPackage(10);
            case R.id.create_res_var:
                return createPackage(11);
            case R.id.create_res_trim:
                return createPackage(12);
            case R.id.create_res_photo:
                return createPackage(13);
            case R.id.create_res_termo:
                return createPackage(14);
            case R.id.create_cap:
                return createPackage(20);
            case R.id.create_cap_var:
                return createPackage(21);
            case R.id.create_cap_trim:
                return createPackage(22);
            case R.id.create_cap_bypolar:
                return createPackage(24);
            case R.id.create_cap_polar:
                return createPackage(23);
            case R.id.create_inductor:
                return createPackage(30);
            case R.id.create_inductor_var:
                return createPackage(31);
            case R.id.create_inductor_trim:
                return createPackage(32);
            case R.id.create_transformer:
                return createPackage(33);
            case R.id.create_connector_general:
                return createPackage(63);
            case R.id.create_connector_gnd:
                return createPackage(62);
            case R.id.create_connector_vcc_1:
                return createPackage(61);
            case R.id.create_connector_earth_gnd:
                return createPackage(64);
            case R.id.create_connector_vcc_2:
                return createPackage(67);
            case R.id.create_connector_signal_gnd:
                return createPackage(65);
            case R.id.create_connector_vcc_3:
                return createPackage(68);
            case R.id.create_connector_chassis_gnd:
                return createPackage(66);
            case R.id.create_battery:
                return createPackage(101);
            case R.id.create_fuse:
                return createPackage(102);
            case R.id.create_antenna:
                return createPackage(100);
            case R.id.create_lamp:
                return createPackage(105);
            case R.id.create_quartz:
                return createPackage(104);
            case R.id.create_speaker:
                return createPackage(106);
            case R.id.create_microphone:
                return createPackage(107);
            case R.id.create_motor:
                return createPackage(108);
            case R.id.create_current_source:
                return createPackage(109);
            case R.id.create_ac_source:
                return createPackage(123);
            case R.id.create_st_switch:
                return createPackage(75);
            case R.id.create_dt_switch:
                return createPackage(70);
            case R.id.create_relay:
                return createPackage(73);
            case R.id.create_multi_switch:
                return createPackage(72);
            case R.id.create_reed_switch:
                return createPackage(74);
            case R.id.create_gate_buffer:
                return createPackage(110);
            case R.id.create_gate_not:
                return createPackage(114);
            case R.id.create_gate_and:
                return createPackage(111);
            case R.id.create_gate_or:
                return createPackage(112);
            case R.id.create_gate_xor:
                return createPackage(113);
            case R.id.create_gate_nand:
                return createPackage(115);
            case R.id.create_gate_nor:
                return createPackage(116);
            case R.id.create_gate_nxor:
                return createPackage(117);
            case R.id.create_gaude:
                return createPackage(118);
            case R.id.create_logical_source:
                return createPackage(119);
            case R.id.create_logical_indicator:
                return createPackage(120);
            case R.id.create_a_meter:
                return createPackage(121);
            case R.id.create_v_meter:
                return createPackage(122);
            case R.id.create_diode:
                return createPackage(40);
            case R.id.create_thyristor:
                return createPackage(38);
            case R.id.create_symistor:
                return createPackage(37);
            case R.id.create_bridge:
                return createPackage(47);
            case R.id.create_dinistor:
                return createPackage(39);
            case R.id.create_led:
                return createPackage(41);
            case R.id.create_photodiode:
                return createPackage(42);
            case R.id.create_schottky:
                return createPackage(43);
            case R.id.create_tunnel:
                return createPackage(44);
            case R.id.create_varicap:
                return createPackage(45);
            case R.id.create_zener:
                return createPackage(46);
            case R.id.create_tube_diode:
                return createPackage(130);
            case R.id.create_gas_diode:
                return createPackage(134);
            case R.id.create_tube_triode:
                return createPackage(131);
            case R.id.create_gas_triode:
                return createPackage(135);
            case R.id.create_tube_tetrode:
                return createPackage(132);
            case R.id.create_tube_pentode:
                return createPackage(133);
            case R.id.create_opamp:
                return createPackage(156);
            case R.id.create_transistor_bipolar_npn:
                return createPackage(50);
            case R.id.create_transistor_bipolar_pnp:
                return createPackage(55);
            case R.id.create_transistor_fet_n:
                return createPackage(51);
            case R.id.create_transistor_mosfet_n:
                return createPackage(52);
            case R.id.create_transistor_photo_npn:
                return createPackage(53);
            case R.id.create_transistor_photo_pnp:
                return createPackage(54);
            case R.id.create_transistor_fet_p:
                return createPackage(56);
            case R.id.create_transistor_mosfet_p:
                return createPackage(57);
            // Library-specific graphics go through runCommand, not createPackage, and share one
            // log tag.
            case R.id.create_label:
                return runCommand(1173, "menu_create_pkg_graphic");
            case R.id.create_title:
                return runCommand(1174, "menu_create_pkg_graphic");
            case R.id.create_pin:
                return runCommand(1172, "menu_create_pkg_graphic");
            // Only simulation start is logged; the step and stop commands pass an empty tag.
            case R.id.sim_start:
                return runCommand(1207, "menu_simulate");
            case R.id.sim_plus:
                return runCommand(1211, "");
            case R.id.sim_minus:
                return runCommand(1212, "");
            case R.id.sim_stop:
                return runCommand(1213, "");
            case R.id.sim_faster:
                return runCommand(1215, "");
            case R.id.sim_slower:
                return runCommand(1214, "");
            case R.id.close:
                return runCommand(1018, "");
            case R.id.accept:
                return runCommand(1221, "");
            // All four transforms share one log tag, so the log separates them only by the command
            // code passed with it.
            case R.id.rotate_cw:
                return runCommand(1101, "menu_mirrot");
            case R.id.rotate_ccw:
                return runCommand(1102, "menu_mirrot");
            case R.id.mirror_v:
                return runCommand(1104, "menu_mirrot");
            case R.id.mirror_h:
                return runCommand(1105, "menu_mirrot");
            case R.id.zoom_all:
                // Zoom-all sends 1067 when the navigation drawer is shown and 1063 otherwise. Both
                // are logged under the same tag.
                return runCommand(StartActivity.isNavigationDrawerShown() ? 1067 : 1063, "menu_zoom");
            case R.id.delete:
                return runCommand(1123, "");
            case R.id.create_text:
                return runCommand(1170, "menu_create_graphic");
            case R.id.create_ngon:
                return runCommand(1168, "menu_create_graphic");
            case R.id.create_star:
                return runCommand(1169, "menu_create_graphic");
            case R.id.create_rrect:
                return runCommand(1163, "menu_create_graphic");
            case R.id.create_arc:
                return runCommand(1164, "menu_create_graphic");
            case R.id.create_ellipse:
                return runCommand(1167, "menu_create_graphic");
            case R.id.create_circle:
                return runCommand(1166, "menu_create_graphic");
            case R.id.create_rect:
                return runCommand(1165, "menu_create_graphic");
            case R.id.create_lines:
                return runCommand(1161, "menu_create_graphic");
            case R.id.create_prism:
                return runCommand(1176, "menu_create_graphic");
            case R.id.create_cone:
                return runCommand(1177, "menu_create_graphic");
            case R.id.create_diamond:
                return runCommand(1178, "menu_create_graphic");
            case R.id.create_sector:
                return runCommand(1179, "menu_create_graphic");
            case R.id.create_net_label:
                return runCommand(1175, "menu_label_net");
            case R.id.rebuild_net:
                return runCommand(1028, "menu_rebuild_net");
            // Cut, copy and paste use consecutive codes 1120 to 1122 under one tag, next to delete
            // at 1123, which is not logged.
            case R.id.cut:
                return runCommand(1120, "menu_clipboard");
            case R.id.copy:
                return runCommand(1121, "menu_clipboard");
            case R.id.paste:
                return runCommand(1122, "menu_clipboard");
            case R.id.edit_points:
                return runCommand(1140, "menu_edit_graphic");
            case R.id.undo:
                return runCommand(1181, "menu_undo");
            case R.id.redo:
                return runCommand(1182, "menu_redo");
            case R.id.add_point:
                return runCommand(1143, "menu_edit_graphic");
            case R.id.remove_point:
                return runCommand(1142, "menu_edit_graphic");
            case R.id.change_point:
                return runCommand(1141, "menu_edit_graphic");
            case R.id.split:
                return runCommand(1144, "menu_edit_graphic");
            case R.id.join_lines:
                return runCommand(1145, "menu_edit_graphic");
            // Arrange and cluster commands reuse the point-editing log tag.
            case R.id.bring_to_front:
                return runCommand(1042, "menu_edit_graphic");
            case R.id.send_to_back:
                return runCommand(1045, "menu_edit_graphic");
            case R.id.cluster:
                return runCommand(1040, "menu_edit_graphic");
            case R.id.uncluster:
                return runCommand(1041, "menu_edit_graphic");
            case R.id.snap_grid:
                return runCommand(1057, "menu_snap_grid");
            case R.id.snap_points:
                return runCommand(1058, "menu_snap_grid");
            case R.id.snap_lines:
                return runCommand(1059, "menu_snap_grid");
            // Area selection is 1080, below all, none and invert at 1081 to 1083.
            case R.id.select_all:
                return runCommand(1081, "menu_select");
            case R.id.select_none:
                return runCommand(1082, "menu_select");
            case R.id.select_invert:
                return runCommand(1083, "menu_select");
            case R.id.select_area:
                return runCommand(1080, "menu_select");
            // Ids with no case, including the list-type, sort, share and preferences items, return
            // false and send nothing.
            default:
                return false;
        }
    }
}
