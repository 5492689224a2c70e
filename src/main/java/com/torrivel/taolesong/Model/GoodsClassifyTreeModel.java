/*
 * Two-level category tree. The top level holds a name, a description and a list of ChildBean, each
 * with an id, name and picture. Both levels implement Serializable, so the whole tree can go
 * through Java serialization.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;
import java.util.List;

public class GoodsClassifyTreeModel implements Serializable {
    private String cat_name;
    private String cat_desc;
    private List<ChildBean> child;

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_desc() {
        return cat_desc;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * It must be Serializable too, because the parent's child list is serialized along with the
     * parent.
     */
    public static class ChildBean implements Serializable {
        private String cat_id;
        private String cat_name;
        private String cat_pic;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_pic() {
            return cat_pic;
        }
    }
}
