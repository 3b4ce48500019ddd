package norrator.org.bravonia.android.activities.bellcurve;

/**
 * Normal distribution helpers; the standard cdf is taken as exactly 0 below -8 and 1 above 8.
 */
public class NormalCalc {
    public static double phi(double x)
    // Normal pdf for standard normal
    {
        return Math.exp(-x*x/2.0)/Math.sqrt(2*Math.PI);
    }

    public static double phi(double x, double mu, double sigma)
    // Normal pdf
    {
        // sigma must be nonzero; dividing by sigma keeps the area under the curve at 1.
        return phi((x-mu)/sigma)/sigma;
    }

    public static double Phi(double z)
    // Normal cdf for standard normal
    {
        if (z < -8.0) return 0.0;
        if (z > 8.0) return 1.0;
        // Sums the series z + z^3/3 + z^5/(3*5) + ... until a term no longer changes the sum.
        // Example z = 1: sum is about 1.4107, and 0.5 + 1.4107 * 0.24197 gives about 0.8413.
        double sum = 0.0, term = z;
        for (int i = 3; sum + term != sum; i += 2) {
            sum = sum + term;
            term = term * z * z / i;
        }
        return 0.5 + sum * phi(z);
    }

    public static double Phi(double z, double mu, double sigma)
    // Normal cdf
    {
        return Phi((z-mu)/sigma);
    }

    public static double PhiInverse(double y)
   // Find z given Phi(z, 0, 1) = y.
   {
       // Bisection on [-8, 8] to a width of 1e-8; a y at or outside 0 or 1 ends near -8 or 8.
       return PhiInverse(y, .00000001, -8, 8);
   }

    private static double PhiInverse(double y, double delta, double lo, double hi)
   // Find the inverse of the function between lo,hi values specified
   {
       // About 31 halvings take the width from 16 below 1e-8, which bounds the recursion depth.
       double mid = lo + (hi-lo)/2;
       if (hi-lo<delta) {
           return mid;
       }
       // Relies on Phi increasing, so a value above y means the answer lies left of mid.
       if (Phi(mid) > y) {
           return PhiInverse(y, delta, lo, mid);
       }else {
           return PhiInverse(y, delta, mid, hi);
       }
   }

    public static double PhiInverse2(double y)
   // Find z given Phi(z) - Phi(-z) = y.
   {
       return PhiInverse2(y, .00000001, -8, 8);
   }

    private static double PhiInverse2(double y, double delta, double lo, double hi)
   // Find the inverse of the function between lo,hi values specified
   {
       double mid = lo + (hi-lo)/2;
       if (hi-lo<delta) {
           return mid;
       }
       // Phi(mid) - Phi(-mid) rises with mid, so the same bisection applies.
       if ((Phi(mid) - Phi(-mid)) > y) {
         return PhiInverse2(y, delta, lo, mid);
       }else {
         return PhiInverse2(y, delta, mid, hi);
       }
   }

}
