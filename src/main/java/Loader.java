import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a memory image file into Sim8.memory, line by line. Blank lines and lines starting with
 * '#' are skipped, and lines starting with '!' change the number bases.
 */
public class Loader{

	FileInputStream	input;

	DebugWindow	debug;
	Memory		memory;

	//The base used for each portion of the input number: location and value
	int	locRadix;
	int valRadix;

	/**
	 * A base command applies only to the lines after it. A missing file or read error is logged
	 * and ends loading without the success message, and values already stored stay in memory.
	 */
	public Loader (String filename){

		debug=Sim8.debug;
		memory=Sim8.memory;

		//Set defaults
		locRadix=16;
		valRadix=16;

		//Open input stream
		try	{	input = new FileInputStream(filename);	}
		catch (FileNotFoundException e) {
			debug.line("Loader(): File \""+filename+"\" not found");
			return;
		}

		//loop over the file, line by line
		try {
			while (input.available() > 0){
				String line=getLine(input);

				//skip blank or comment lines
				if (line.length()==0) continue;
				if (line.charAt(0)=='#') continue;
				
				//handle a loader command or a memory value
				if (line.charAt(0)=='!')
					command(line);
				else
					loadNumber(line);
			}
		}
		catch (IOException e){
			debug.line("Loader(): IO Exception "+e);
			return;
		}
		finally {
			try { input.close(); } catch (IOException e) {}
		}

		debug.line("Loader(): "+filename+" - successfully loaded");
	}

	//returns a string of characters up to the next newline
	//continues reading the stream from where the last call left off
	//returns only the characters which have been read
	private String getLine(FileInputStream input) throws IOException {
		
		// '\r' is dropped, so a line ending in "\r\n" reads the same as one ending in '\n'.
		String output="";

		while (input.available() > 0){
				char c=(char) input.read();
				if (c=='\n')
					return output;
				else if (c!='\r')
					output += c;
		}
		return output;
	}

	private void command(String cmd){

		// Commands must match exactly apart from case, so a trailing space makes a bad command.
		if (cmd.compareToIgnoreCase("!hex")==0){
			valRadix=16;
			locRadix=16;
		}
		else if (cmd.compareToIgnoreCase("!dec")==0){
			valRadix=10;
			locRadix=10;
		}
		else if (cmd.compareToIgnoreCase("!bin")==0){
			valRadix=2;
			locRadix=2;
		}
		else if (cmd.compareToIgnoreCase("!lochex")==0)
			locRadix=16;
		else if (cmd.compareToIgnoreCase("!locdec")==0)
			locRadix=10;
		else if (cmd.compareToIgnoreCase("!locbin")==0)
			locRadix=2;
		else if (cmd.compareToIgnoreCase("!valhex")==0)
			valRadix=16;
		else if (cmd.compareToIgnoreCase("!valdec")==0)
			valRadix=10;
		else if (cmd.compareToIgnoreCase("!valbin")==0)
			valRadix=2;
		else
			debug.line("Loader(): Bad loader command: "+cmd);

	}

	private void loadNumber(String line){

		//Assuming it is of the format:  <location> space <value>
		
		int locSize=Sim8.textWordSize(locRadix);
		int valSize=Sim8.textWordSize(valRadix);

		//check length: <locSize> + space + <valSize> = line.length()
		if (line.length() != locSize + valSize + 1){
			// A bad line is logged and skipped, and loading goes on with the next line.
			debug.line("Loader().loadNumber(): invalid line: "+line);
			return;
		}

		//split the line at the space: location, then value
		String locString=line.substring(0, locSize);
		String valString=line.substring(locSize+1, valSize+locSize+1);

		//parse location string
		int loc;
		try {
			loc=Integer.parseInt(locString, locRadix);
			}
		catch (NumberFormatException e){
			debug.line("Loader().loadNumber(): Bad location: "+locString);
			return;
		}
			
		//parse value string
		int val;
		try {
			val=Integer.parseInt(valString, valRadix);
			}
		catch (NumberFormatException e){
			debug.line("Loader().loadNumber(): Bad value: "+valString);
			return;
		}

		//all clear - load the location in memory with the value
		memory.setValue(loc, val);
	}

}
