package d.e.a.model;

public class ExerciseSample {
   public double latitude;
   public double longitude;
   /**
    * Variance starts at -1 and consecutiveRejectCount at 0. The constructor argument is not stored.
    */
   public float variance = -1.0F;
   public int consecutiveRejectCount = 0;
   public long timeStampMillis;

   public ExerciseSample(float value) {
   }
}
