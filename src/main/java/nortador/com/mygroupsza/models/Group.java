/*
 * Holds one group's text fields as a plain mutable data object, where each field has a getter and
 * a setter and no method validates or changes the values.
 */
package nortador.com.mygroupsza.models;

public class Group {
    /**
     * All six fields start null, and catImage is the only one filled solely through its setter.
     */
    private String id, catId, groupTitle, groupUrl, categoryName, catImage;

    /**
     * Leaves every field null, so callers must fill it through the setters.
     */
    public Group() {

    }

    /**
     * Sets five fields but not catImage, which stays null until setCatImage is called.
     */
    public Group(String id, String catId, String groupTitle, String groupUrl, String categoryName) {
        this.id = id;
        this.catId = catId;
        this.groupTitle = groupTitle;
        this.groupUrl = groupUrl;
        this.categoryName = categoryName;
    }

    public String getCatImage() {
        return catImage;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
