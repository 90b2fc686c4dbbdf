/*
 * Holds one sticker group parsed from the board response: an integer count, which the board sorts
 * groups by, and the group's list of Sticker images.
 */
package uk.co.galdedex.mytriumph.fragments.achievements;

import java.util.List;

public class StickerGroup {

    private int count;
    private List<Sticker> images;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public List<Sticker> getImages() {
        return images;
    }

    public void setImages(List<Sticker> images) {
        this.images = images;
    }

    public void setDescription(String optString) {
    }
}
