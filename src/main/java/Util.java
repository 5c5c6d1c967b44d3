import java.util.StringTokenizer;

public class Util {

	//returns neccesary digits for a given radix
	static int textWordSize(int radix){
		if (radix==16) return 2;
		if (radix==10) return 3;
		if (radix==2) return 8;
		Sim8.debug.line("Util.TextWordSize(): Bad radix");
		return 0;
	}

	//returns a number with enough leading zeroes
	//required in the radix demanded
	static String makeNum(int num, int radix){

		// Pads with zeros to the base's width but never truncates. For example, makeNum(10,16)
		// gives "0a" and makeNum(5,2) gives "00000101".
		int wordsize = textWordSize(radix);
		String z = "";

		// Get the local representation for the number
		// on the way to being displayed
		String k = Integer.toString(num,radix);

		// Prepare z to contain the correct number of
		// leading zeroes
		for (int j=0; j<wordsize-k.length(); j++) {
			z=z+"0";
		}

		return z+k;
	}

	// intsFromString() - Makes an array of integers out of a string,
	// terminated by -1
	// If radix 0 (ASCII), it parses character-by-character
	// If in a standard radix, it parses whitespace separated
	// chunks and returns them as independent ints

	static int [] intsFromString(String s, int radix){

		// Room for 256 numbers plus the -1 terminator.
		int ints[] = new int[257];
		int ints_pointer = 0;

		if (radix==0){
			// ASCII
			int i;
			// In ASCII every char counts, newlines included.
			for(i=0;i<s.length();i++){
				if (i==256){	// 256 numbers maximum
					Sim8.debug.line("intsFromString(): too many numbers");
					ints[i]=-1;
					return ints;
				}
				ints[i]=s.charAt(i);
			}
			ints[i]=-1;
			return ints;
		}
		else {
			// Any other radix
			StringTokenizer st = new StringTokenizer(s);
			while(st.hasMoreTokens()){
				if (ints_pointer==256){	// 256 numbers maximum
					Sim8.debug.line("intsFromString(): too many numbers");
					ints[ints_pointer]=-1;
					return ints;
				}
				String t = st.nextToken();
				try {ints[ints_pointer]=Integer.parseInt(t,radix);}
				catch (Exception e) {
					Sim8.debug.line("intsFromString(): bad number "+t+", radix: "+radix);
					// A bad token ends the array there, and the numbers before it are kept.
					ints[ints_pointer]=-1;
					return ints;
				}
				ints_pointer++;
			}
		}
		ints[ints_pointer]=-1;
		return ints;
	}

	// stringFromInts() - Makes a properly formated string out of standard
	// Sim8 arrays of ints, reverses intsFromString() above.
	// Including the existence of radix 0 as ASCII

	static String stringFromInts(int ints[], int radix){

		String out = "";
		String temp;
		int rowcount=0;

		// Reads up to the first -1, so arrays must be terminated.
		for(int i=0;ints[i]!=-1;i++){

			if (radix==0){
				// ASCII
				temp=""+(char)ints[i];
			}
			else {
				// Any other radix
				temp=Integer.toString(ints[i],radix)+" ";
			}

			out+=temp;
			rowcount+=temp.length();
			// Starts a new line once a row passes 40 characters. With three-character hex entries
			// such as "ff ", that is 14 numbers per row.
			if (rowcount>40){
				out+="\n";
				rowcount=0;
			}
		}

		return out;

	}

}
