// Stand-in for Brigadier: one suggested completion
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public class Suggestion {
    private final StringRange range;
    private final String text;
    public Suggestion(StringRange range, String text) { this.range = range; this.text = text; }
    public StringRange getRange() { return range; }
    public String getText() { return text; }
    /**
     * Returns only the text, unlike Brigadier's Suggestion{range=..., text=..., tooltip=...} form.
     */
    @Override public String toString() { return text; }
}
