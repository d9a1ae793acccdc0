/*
 * Holds four strings that are set one by one through setters; the category adapter reads id, name
 * and thumb through the getters for item ids, extras, row text and images.
 */
package nortador.com.mygroupsza.models;

/**
 * Plain holder of a category as the server lists it.
 */
public class Category {
    private String id, name, image, thumb;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
