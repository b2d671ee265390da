package com.landalin.shopinglist.data;

/**
 * One shopping list, a row of main_list. The icon is kept as a position in Constants.list_icons.
 */
public class MainListItem {
    private int id;
    private String listName;
    private long date;
    private int color;
    private int iconIndex;
    private String note;
    private boolean archived;

    public MainListItem() {
    }

    public void setId(int id) { this.id = id; }
    public int getId() { return id; }

    public void setListName(String listName) { this.listName = listName; }
    public String getListName() { return listName; }

    public void setDate(long date) { this.date = date; }
    public long getDate() { return date; }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }

    public void setIconIndex(int iconIndex) { this.iconIndex = iconIndex; }
    public int getIconIndex() { return iconIndex; }

    /**
     * Returns -1 for an index outside Constants.list_icons.
     */
    public int getIconResId() {
        return (iconIndex >= 0 && iconIndex < Constants.list_icons.length) ? Constants.list_icons[iconIndex] : -1;
    }

    public void setNote(String note) { this.note = note; }
    public String getNote() { return note; }

    /**
     * Any value other than 1 means not archived.
     */
    public void setArchived(int arch) { this.archived = (arch == 1); }
    /**
     * Returns 1 or 0 for the integer column archived.
     */
    public int isArch() { return (archived) ? 1 : 0; }
}
