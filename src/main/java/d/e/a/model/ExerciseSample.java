package d.e.a.model;

public class ExerciseSample {
   public double calories;
   public double distance;
   /**
    * Speed starts at -1 and status at 0. The constructor argument is not stored.
    */
   public float speed = -1.0F;
   public int status = 0;
   public long timestamp;

   public ExerciseSample(float value) {
   }
}
