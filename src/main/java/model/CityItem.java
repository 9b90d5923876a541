package model;

import briletra.widget.ContactItemInterface;

/**
 * One entry of the indexed community list: the name it shows and its pinyin, which sorts and
 * indexes it.
 */
public class CityItem implements ContactItemInterface {
    private String nickName;
    private String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    /**
     * The pinyin, not the display name, drives sorting and the index letters, so Chinese names
     * sort by pronunciation.
     */
    @Override
    public String getItemForIndex() {
        return fullName;
    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }
}
