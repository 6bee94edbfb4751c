package hongbao.app.module.chickenFeatherMessage;

import java.io.Serializable;
import java.util.List;

/**
 * One letter template category (letter/getLetterModel), parsed by Gson: its name and the texts
 * in nameList. An id of "0" is the free-text category.
 */
public class LetterModelBean implements Serializable {
    private String id;
    private String parentId;
    private String name;
    private List<NameList> nameList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NameList> getNameList() {
        return nameList;
    }

    /**
     * One ready-made letter text of the category.
     */
    public static class NameList implements Serializable {
        private String name;
        private String parentId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
