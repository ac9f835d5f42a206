// Stand-in for the game's MutableComponent, written for moretransport_evdemex.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Styling only collects ChatFormatting values in a list; the game merges them into a Style.
 */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    public final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
    public MutableComponent withStyle(ChatFormatting... f) { formats.addAll(List.of(f)); return this; }

    // args == null: a literal text.
    public String getString() {
        if (args == null) return text;
        String pattern = Language.getInstance().getOrDefault(text);
        try {
            return String.format(Locale.ROOT, pattern, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
