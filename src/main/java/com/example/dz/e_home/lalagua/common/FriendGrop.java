/*
 * Groups friend entries for display: GroupFlag labels a category and EntityList holds the friend
 * rows in it, in whatever order the caller sets.
 */
package com.example.dz.e_home.lalagua.common;

import java.util.List;

/*
    根据好友信息的 分类 进行分组
 */

public class FriendGrop {
    private String GroupFlag;
    private List<EntityList> EntityList;

    public String getGroupFlag() {
        return GroupFlag;
    }

    public void setGroupFlag(String groupFlag) {
        GroupFlag = groupFlag;
    }

    public List<EntityList> getEntityList() {
        return EntityList;
    }

    public void setEntityList(List<EntityList> entityList) {
        EntityList = entityList;
    }
}
