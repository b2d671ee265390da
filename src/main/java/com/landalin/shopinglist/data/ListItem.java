/*
 * Holds one shopping-list row in memory, one field per column of the list table used by
 * ListDataAdapter. setPrice and setAmount each recompute sum as price times amount, while setSum
 * stores a value as given, so the last of these calls decides sum. The purchased and checked flags
 * are booleans here and cross to the database as 1 or 0 through the int setters and isPurch and
 * isCheck.
 */
package com.landalin.shopinglist.data;

public class ListItem {
    private int id;
    private int listId;
    private String name;
    private float price;
    private float amount;
    /**
     * sum, color, purchased and checked have package access, so classes in this package can change
     * them without the setters.
     */
    float sum;
    private String unit;
    private String category;
    private int iconId;
    int color;

    private String note;
    private String photoPath;

    boolean purchased;
    boolean checked;

    public ListItem(){
    }

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return id;
    }

    public void setListId(int listId){
        this.listId = listId;
    }
    public int getListId(){
        return listId;
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return name;
    }

    public void setPrice(float price){
        this.price = price;
        // Uses the current amount, so order matters: setPrice(3) with amount still 0 gives sum 0,
        // and a later setAmount(2) makes it 6.
        this.sum = price*amount;

    }
    public float getPrice(){
        return price;
    }
    public String getStrPrice(){
        // Zero gives an empty string, a whole value drops its decimals and any other uses
        // Float.toString; e.g. 3.0 gives "3" and 2.5 gives "2.5". getStrAmount and getStrSum
        // format the same way.
        return (price != 0) ? ((price%1 == 0) ?  Integer.toString((int)price) : Float.toString(price)) : "";
    }

    public void setAmount(float amount){
        this.amount = amount;
        this.sum = price*amount;
    }
    public float getAmount(){
        return amount;
    }
    public String getStrAmount(){
        return (amount != 0) ? ((amount%1 == 0) ?  Integer.toString((int)amount) : Float.toString(amount)) : "";
    }

    public void setSum(float sum){
        this.sum = sum;
    }
    public float getSum(){
        return sum;
    }
    public String getStrSum(){
        return (sum != 0) ? ((sum%1 == 0) ?  Integer.toString((int)sum) : Float.toString(sum)) : "";
    }

    public void setUnit(String unit){
        this.unit = unit;
    }
    public String getUnit(){return unit;}

    public void setCategory(String category){
        this.category=category;
    }
    public String getCategory(){
        return category;
    }

    public void setIconId(int iconId){ this.iconId = iconId; }
    public int getIconId(){ return iconId; }

    public void setColor(int color){ this.color = color; }
    public int getColor(){ return color; }

    public void setNote(String note){
        this.note = note;
    }
    public String getNote(){
        return note;
    }

    public void setPhotoPath(String photoPath){
        this.photoPath = photoPath;
    }
    public String getPhotoPath(){
        return photoPath;
    }

    public void setPurchased(boolean purch){ this.purchased = purch; }
    /**
     * Only 1 maps to true; 0, 2 or -1 all give false.
     */
    public void setPurchased(int purch){ this.purchased = (purch == 1); }
    public boolean isPurchased(){ return purchased; }
    public int isPurch(){ return (purchased) ? 1 : 0; }

    public void setChecked(boolean check){ this.checked = check; }
    public void setChecked(int check){ this.checked = (check == 1); }
    public boolean isChecked(){ return checked; }
    public int isCheck(){ return (checked) ? 1 : 0; }

}
