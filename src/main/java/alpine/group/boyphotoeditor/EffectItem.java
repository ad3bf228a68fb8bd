/*
 * A fixed pair of label and drawable id that EffectAdapter binds into one row of the strip.
 */
package alpine.group.boyphotoeditor;

/**
 * One entry of the effect strip: the name shown under its thumbnail.
 */
public class EffectItem {
    final String name;
    final int thumbnailId;

    public EffectItem(String name, int thumbnailId) {
        this.name = name;
        this.thumbnailId = thumbnailId;
    }
}
