/*
 * Holds one workout row read back for the history list; the constructor takes the row's
 * millisecond date but keeps no field for it.
 */
package app.fitness;

public class OtherFitRecord {
  public int type;
  public int hour;
  public int minute;
  public int reps = 0;
  public int dayOfYear;
  public int year;

  public OtherFitRecord(int type, int hour, int minute, int reps, int dayOfYear, int year, long selectedDate) {
    this.type = type;
    this.hour = hour;
    this.minute = minute;
    this.reps = reps;
    this.dayOfYear = dayOfYear;
    this.year = year;
  }
}
