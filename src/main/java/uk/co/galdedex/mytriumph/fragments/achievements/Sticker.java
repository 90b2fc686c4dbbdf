package uk.co.galdedex.mytriumph.fragments.achievements;

/**
 * One sticker image inside a StickerGroup, holding only the "url" field from the response.
 */
public class Sticker {

    /**
     * The Image url.
     */
    public String imageUrl;

}
