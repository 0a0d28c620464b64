package app.drink;

/**
 * Element type of DrinkWaterMainFragment.cupHistoryList; nothing reads its contents.
 */
public class DrinkEntry {
}
