package app.core.health.drink;

/**
 * One cup of water as stored: the amount and the goal at that moment, both in ml.
 */
public class DrinkRecord {
    public int amount;
    public int goal;

    public DrinkRecord(int amount, int goal) {
        this.amount = amount;
        this.goal = goal;
    }
}
