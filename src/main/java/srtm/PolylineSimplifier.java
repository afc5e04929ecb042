/*
 * Base for Douglas-Peucker line simplification: a subclass supplies distance, the deviation of
 * point step from the segment between points first and last, and simplify keeps the points needed
 * to hold every deviation within tolerance.
 */
package srtm;

public abstract class PolylineSimplifier {
	double tolerance;
	
	abstract public double distance(int first, int last, int step);

	public PolylineSimplifier(double tolerance) {
		this.tolerance = tolerance;
	}
	
	// Douglas-Peucker simplification with an explicit stack; writes the kept indices and returns their count
	public int simplify(int out_indices[], int size) {
		if (size == 0)
			return 0;
		if (size == 1) {
			out_indices[0] = 0;
			return 1;
		}
		
		int stack_size = size-1+1;
		int stack_start[] = new int[stack_size];
		int stack_end[] = new int[stack_size];
		
		int sp = -1;
		
		sp++;
		stack_start[sp] = 0;
		stack_end[sp] = size-1;
		
		int j = 0;
		
		while (sp != -1) {
			int start = stack_start[sp];
			int end = stack_end[sp];
			sp--;
			
			int startma = start + 1;
			double maxd = -1;
			int maxi = 0;
			
			for (int i = startma; i < end; i++) {
				double d = distance(start, end, i);
				if (d > maxd) {
					maxd = d;
					maxi = i;
				}
			}
			
			// A segment within tolerance keeps only its start, as does one with no points between
			// its ends, where maxd stays -1. Its end is kept later as the start of the next
			// segment, or after the loop for the last point.
			if (maxd <= tolerance)
				out_indices[j++] = start;
			else {
				// The (start, maxi) half is pushed last so it is popped first, which finishes
				// segments left to right and writes out_indices in ascending order.
				sp++;
				stack_start[sp] = maxi;
				stack_end[sp] = end;
				sp++;
				stack_start[sp] = start;
				stack_end[sp] = maxi;
			}
		}
		
		out_indices[j++] = size-1;
		
		return j;		
	}

}
