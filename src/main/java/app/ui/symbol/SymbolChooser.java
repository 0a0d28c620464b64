/*
 * Stores the chosen symbol type and position in preferences; prefs must be assigned before
 * saveSymbolChoice is called.
 */
package app.ui.symbol;

import app.prefs.AppPrefs;

public class SymbolChooser {
    public AppPrefs prefs;

    public void saveSymbolChoice(int type, int choice) {
        // Each value is written in its own begin and end edit pair.
        prefs.beginEdit();
        prefs.editor.putInt("TYPE_SYMBOL_CHOOSE", type);
        prefs.endEdit();
        prefs.beginEdit();
        prefs.editor.putInt("POS_SYMBOL_CHOOSE", choice);
        prefs.endEdit();
    }
}
