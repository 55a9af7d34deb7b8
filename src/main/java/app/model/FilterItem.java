package app.model;

import imaging.command.EffectCommand;

/**
 * A row of the Filter table. cmd is "<effect> [value]", e.g. "grey" or "saturation 1.8".
 */
public class FilterItem extends FilterItemBase {
    public long id;
    public String lastModified;
    public String status;
    public String name;
    public String thumbnail;
    public String selectedThumbnail;
    public String cmd;
    public String folder;

    public EffectCommand createCommand() {
        String[] parts = cmd.trim().split("\\s+");
        return new EffectCommand(parts[0], parts.length > 1 ? Float.parseFloat(parts[1]) : 0f);
    }
}
