package imaging.command;

/**
 * A colour effect for EffectRenderer: its name (grey, sepia, brightness, contrast, saturation) and
 * value. The no-arg command changes nothing.
 */
public class EffectCommand {
    public final String effect;
    public final float value;

    public EffectCommand() {
        this("none", 0f);
    }

    public EffectCommand(String effect, float value) {
        this.effect = effect;
        this.value = value;
    }
}
