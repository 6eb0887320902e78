/*
 * Holds one parsed record as four text fields, plus a nested list of records of the same type, a
 * count of appended children and a separately set position. It implements Serializable, so the
 * child list is serialized together with the record.
 */
package com.galderia.paser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemMaster implements Serializable {

    private String dil;
    private String dili;
    private String Children;
    private String soz;
    private String sozno;
    private int index = 0;
    private int itemCount = 0;

    /**
     * Only addItem touches this list, so its size always equals itemCount.
     */
    private List<ItemMaster> ItemMaster = new ArrayList<ItemMaster>();

    /**
     * Starts every text field at null, so a field the parser never fills stays null rather than
     * empty.
     */
    public ItemMaster(){
        setDil(null);
        setDili(null);
        setChildren(null);
        setSoz(null);
        setSozno(null);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int classindex) {
        this.index = classindex;
    }

    /**
     * Appends the child and returns the running count, so the third call returns 3; this count is
     * independent of index.
     */
    public int addItem(ItemMaster Item) {
        ItemMaster.add(Item);
        itemCount++;
        return itemCount;
    }

    public String getDil() {
        return dil;
    }

    public void setDil(String dil) {
        this.dil = dil;
    }

    public String getDili() {
        return dili;
    }

    public void setDili(String dili) {
        this.dili = dili;
    }

    public String getChildren() {
        return Children;
    }

    public void setChildren(String Children) {
        this.Children = Children;
    }

    public String getSozno() {
        return sozno;
    }

    public void setSozno(String sozno) {
        this.sozno = sozno;
    }

    public String getSoz() {
        return soz;
    }

    public void setSoz(String soz) {
        this.soz = soz;
    }
}
