package sollaTix.adapter;

/**
 * One row of the tone list: the name shown and the raw file name with its extension.
 */
public class Item {
    public String dText;
    /**
     * Keeps its extension; SetTone strips it to find the raw resource.
     */
    public String fileName;

    public Item(String dText, String fileName) {
        this.dText = dText;
        this.fileName = fileName;
    }
}
