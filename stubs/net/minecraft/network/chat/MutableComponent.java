// Stand-in for Minecraft 1.20.1: MutableComponent (literal or translatable text, style, siblings)
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/**
 * A literal or translatable component with a style and a list of siblings. Translation uses a
 * small fixed English table instead of Minecraft's loaded language, so any key not in that table
 * reads as the key itself.
 */
public class MutableComponent implements Component {
    final String text;     // literal text, or null when translatable
    final String key;      // translation key (no language is loaded: the key is the text)
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /** stand-in: translation key, or null for literal text */
    public String translationKey() { return key; }
    public Object[] translationArgs() { return args; }

    // Stand-in: no language files are loaded; these host texts are known, other keys read as themselves.
    private static final java.util.Map<String, String> EN_US = java.util.Map.ofEntries(
            java.util.Map.entry("chat.type.advancement.task", "%s has made the advancement %s"),
            java.util.Map.entry("chat.type.advancement.goal", "%s has reached the goal %s"),
            java.util.Map.entry("chat.type.advancement.challenge", "%s has completed the challenge %s"),
            java.util.Map.entry("argument.entity.notfound.player", "No player was found"),
            java.util.Map.entry("argument.entity.notfound.entity", "No entity was found"),
            java.util.Map.entry("argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one"),
            java.util.Map.entry("argument.player.toomany", "Only one player is allowed, but the provided selector allows more than one"),
            java.util.Map.entry("argument.player.entities", "Only players may be affected by this command, but the provided selector includes entities"),
            java.util.Map.entry("argument.entity.selector.not_allowed", "Selector not allowed"),
            java.util.Map.entry("argument.entity.selector.unknown", "Unknown selector type"),
            java.util.Map.entry("argument.entity.invalid", "Invalid name or UUID"),
            java.util.Map.entry("permissions.requires.player", "A player is required to run this command here"),
            java.util.Map.entry("permissions.requires.entity", "An entity is required to run this command here"),
            java.util.Map.entry("command.failed", "An unexpected error occurred trying to execute that command"),
            java.util.Map.entry("command.unknown.command", "Unknown or incomplete command, see below for error"),
            java.util.Map.entry("command.context.here", "<--[HERE]"));

    /**
     * Fills "%s" and "%n$s" slots from the table entry, and an index past the end of the arguments
     * gives an empty string. Minecraft's formatter also handles "%%" and reports bad format
     * strings, which this code does not.
     */
    @Override public String contentsString() {
        if (key == null) return text;
        String fmt = EN_US.get(key);
        if (fmt == null) return key;
        StringBuilder b = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(?:(\\d+)\\$)?s").matcher(fmt);
        int next = 0, last = 0;
        while (m.find()) {
            b.append(fmt, last, m.start());
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i < args.length ? args[i] : "";
            b.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            last = m.end();
        }
        return b.append(fmt.substring(last)).toString();
    }
    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public MutableComponent m_6879_() { return new MutableComponent(text, key, args); }

    /** setStyle */
    public MutableComponent m_6270_(Style s) { this.style = s; return this; }
    /** append */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }
    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }
    /** withStyle(Style) */
    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }
    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... fs) { return m_6270_(style.m_131152_(fs)); }
    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key)
                && java.util.Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, style, siblings); }
    @Override public String toString() {
        return (key != null ? "translation{key='" + key + "'}" : "literal{" + text + "}") + "[style=" + style + ", siblings=" + siblings + "]";
    }
}
