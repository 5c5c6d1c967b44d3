/*
 * Exercises the main window as a user would, clicking buttons and menu items on the event thread
 * through TestMachine, with every test starting from a fresh power-on. The CPU works in the
 * background, so tests either wait until CPU.isRunning drops or sleep briefly so that a looping
 * program is still running when the next button is pressed. Results are read back from the Sim8
 * registers and memory, the Input and Output texts, and the Debug log, whose messages are counted
 * or searched to see which presses were refused.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the main window, its buttons and the Settings and Information menus.
 */
class Sim8Test extends TestMachine {

	/**
	 * Counts log lines that equal line exactly, so "a\nb\na" with "a" gives 2, and a longer line
	 * that only contains the message is not counted.
	 */
	private static long count(String text, String line) {
		return Arrays.stream(text.split("\n")).filter(line::equals).count();
	}

	@Test
	void startBuildsTheMainWindowAndHiddenWindows() {
		assertEquals("Sim8 Microcomputer", Sim8.frame.getTitle());
		assertTrue(Sim8.frame.isShowing());
		// The first child of the content pane holds the buttons and registers directly, and
		// buttons with empty text are left out so only the seven labelled ones are counted.
		Component[] cells = ((Container) Sim8.frame.getContentPane().getComponent(0)).getComponents();
		assertEquals(7, Arrays.stream(cells)
				.filter(c -> c instanceof JButton && !((JButton) c).getText().isEmpty()).count());
		assertEquals(8, Arrays.stream(cells).filter(c -> c instanceof Register).count());
		assertEquals("Settings", Sim8.frame.getJMenuBar().getMenu(0).getText());
		assertEquals("Information", Sim8.frame.getJMenuBar().getMenu(1).getText());
		assertFalse(Sim8.memory.myFrame.isShowing());
		assertFalse(Sim8.input.myFrame.isShowing());
		assertFalse(Sim8.output.myFrame.isShowing());
		assertFalse(Sim8.debug.myFrame.isShowing());
	}

	@Test
	void powerOffStopsTheCpuAndClearsEverything() throws Exception {
		// "0c 00" serves as a program that keeps running until stopped, so after the short sleep
		// the CPU is still busy when Power is pressed.
		program("0c 00");
		Sim8.input.setText("01");
		Sim8.output.setValue(9);
		Sim8.ix.setValue(3);
		press("Run");
		Thread.sleep(100);
		press("Power");
		assertFalse(CPU.isRunning);
		assertFalse(Sim8.powerOn);
		for (Register r : Sim8.reg)
			assertEquals(0, r.getValue());
		assertEquals(0, Sim8.memory.getValue(0));
		assertEquals("", Sim8.input.getText());
		assertEquals("", Sim8.output.getText());
	}

	@Test
	void buttonsRefuseWhileThePowerIsOff() throws Exception {
		program("1c 05 ff");
		press("Power");
		// The log is cleared after power off, so only the six refusals below are counted.
		Sim8.debug.clear();
		for (String b : List.of("Cycle", "Step", "Run", "Stop", "Reset", "Load"))
			press(b);
		assertEquals(6, count(Sim8.debug.getText(), "The computer is not turned on"));
		assertFalse(CPU.isRunning);
	}

	@Test
	void loadReadsTheFileChosenInTheDialog() throws Exception {
		File f = file("0a c8");
		// invokeLater keeps the test thread free while the modal file chooser is open, so the
		// chooser can be found and approved from the event thread.
		SwingUtilities.invokeLater(button("Load")::doClick);
		JFileChooser chooser = showing(JFileChooser.class);
		assertEquals("Programs", chooser.getCurrentDirectory().getName());
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		// Loading ends after the dialog closes, so the log is polled; "0a c8" puts 200 at location
		// 10.
		waitFor(() -> Sim8.debug.getText().contains("successfully loaded"), "the loader");
		assertEquals(0xc8, Sim8.memory.getValue(10));
	}

	@Test
	void loaderCommandsCommentsAndBadLines() throws Exception {
		// Each !command sets the base of locations, values or both for the lines after it: after
		// !dec, "010 200" puts 200 at 10; after !valbin, "011 00000011" puts 3 at 11; after
		// !locbin, "00010000 098" puts 98 at 16.
		loadFile("# comment", "", "01 0a",
				"!dec", "010 200",
				"!valbin", "011 00000011",
				"!lochex", "0c 11111111",
				"!bin", "00001101 00000001",
				"!valhex", "!locdec", "014 7f",
				"!lochex", "!valdec", "0f 099",
				"!locbin", "00010000 098",
				"!HEX", "!hex ", "1 2", "zz 01", "11 zz", "12 34\r");
		// Location 17 stays 0 because "11 zz" has a bad value. "12 34\r" puts 0x34 at 18, so a
		// trailing carriage return is accepted, and uppercase !HEX has switched both bases back to
		// hex, since "!hex " with its trailing space is logged as bad.
		int[] expected = { 10, 200, 3, 255, 1, 127, 99, 98, 0, 0x34 };
		int[] loc = { 1, 10, 11, 12, 13, 14, 15, 16, 17, 18 };
		for (int i = 0; i < loc.length; i++)
			assertEquals(expected[i], Sim8.memory.getValue(loc[i]), "location " + loc[i]);
		String log = Sim8.debug.getText();
		assertTrue(log.contains("Bad loader command: !hex \n"), log);
		assertTrue(log.contains("invalid line: 1 2\n"), log);
		assertTrue(log.contains("Bad location: zz\n"), log);
		assertTrue(log.contains("Bad value: zz\n"), log);
		assertTrue(log.contains("successfully loaded"), log);

		// A missing file is reported in the log instead of stopping the caller, which then reads
		// the log.
		new Loader("no/such/file.s8");
		assertTrue(Sim8.debug.getText().contains("File \"no/such/file.s8\" not found"));
	}

	@Test
	void cycleRunsOneMachineCycle() throws Exception {
		program("1c 05 ff");
		// After one cycle I0 holds 1c, PC has moved past it, ST reads 0x40 and AC is unchanged;
		// the second cycle finishes the load and ST goes back to 0.
		press("Cycle");
		waitIdle();
		assertEquals(0x1c, Sim8.i0.getValue());
		assertEquals(1, Sim8.pc.getValue());
		assertEquals(0x40, Sim8.st.getValue());
		assertEquals(0, Sim8.ac.getValue());
		press("Cycle");
		waitIdle();
		assertEquals(5, Sim8.ac.getValue());
		assertEquals(0, Sim8.st.getValue());
	}

	@Test
	void stepRunsOneInstruction() throws Exception {
		program("1c 05 1c 06 ff");
		// One Step runs the whole two-byte first instruction, leaving PC at 2 with the second load
		// not yet done.
		press("Step");
		waitIdle();
		assertEquals(5, Sim8.ac.getValue());
		assertEquals(2, Sim8.pc.getValue());
		assertEquals(0, Sim8.st.getValue());
	}

	@Test
	void runGoesOnUntilHalt() throws Exception {
		// The halt at address 4 leaves PC at 5, one past it, with only the halt bit set in ST.
		run("1c 05 1c 06 ff");
		assertEquals(6, Sim8.ac.getValue());
		assertEquals(5, Sim8.pc.getValue());
		assertEquals(InstructionSet.HALT_BIT, Sim8.st.getValue());
	}

	@Test
	void aRunningCpuRefusesAnotherStartAndLoad() throws Exception {
		program("0c 00");
		press("Run");
		Thread.sleep(100);
		// The three start requests each log "already running", and Load logs its own refusal; Stop
		// and waitIdle then end the endless loop.
		for (String b : List.of("Run", "Cycle", "Step", "Load"))
			press(b);
		assertEquals(3, count(Sim8.debug.getText(), "CPU is already running"));
		assertEquals(1, count(Sim8.debug.getText(), "CPU is running, can't load"));
		press("Stop");
		waitIdle();
	}

	@Test
	void stopEndsARunAndAWaitForInput() throws Exception {
		program("0c 00");
		press("Run");
		Thread.sleep(100);
		press("Stop");
		waitIdle();
		assertEquals(0, Sim8.st.getValue());
		// A second Stop with nothing running only logs "CPU is not running" as the last line.
		press("Stop");
		assertTrue(Sim8.debug.getText().endsWith("CPU is not running\n"));

		// f0 waits because power-on cleared the Input text; Stop aborts the wait, logs it, and
		// leaves the halt bit clear.
		program("f0 ff");
		press("Run");
		waitFor(() -> Sim8.debug.getText().contains("waiting for input"), "the input wait");
		press("Stop");
		waitIdle();
		assertTrue(Sim8.debug.getText().contains("Sim8 Input operation aborted!"));
		assertEquals(0, Sim8.st.getValue() & InstructionSet.HALT_BIT);
	}

	@Test
	void resetStopsTheCpuAndKeepsMemoryAndOutput() throws Exception {
		// The program writes AC to Output and keeps running, so Output has text by the time Reset
		// clears every register while keeping memory and Output.
		program("1c 07 f1 0c 03");
		press("Run");
		Thread.sleep(100);
		press("Reset");
		assertFalse(CPU.isRunning);
		for (Register r : Sim8.reg)
			assertEquals(0, r.getValue());
		assertEquals(0x1c, Sim8.memory.getValue(0));
		assertFalse(Sim8.output.getText().isEmpty());
	}

	@Test
	void inputWindowFeedsF0InTurnAndRewritesOnBaseChange() throws Exception {
		click(menu("Settings", "Input", "Show Window"));
		assertTrue(Sim8.input.myFrame.isShowing());
		click(menu("Settings", "Input", "Display in hexidecimal"));
		// Spaces and new lines both separate values. The first f0 reads 05, which ends up in IX,
		// and the second puts 0a, that is 10, in AC. The unread ff stays in Input and is rewritten
		// as 255 and then 11111111.
		Sim8.input.setText("05 0a\nff");
		run("f0 21 f0 ff");
		assertEquals(5, Sim8.ix.getValue());
		assertEquals(10, Sim8.ac.getValue());
		assertEquals("ff ", Sim8.input.getText());
		click(menu("Settings", "Input", "Display in decimal"));
		assertEquals("255 ", Sim8.input.getText());
		click(menu("Settings", "Input", "Display in binary"));
		assertEquals("11111111 ", Sim8.input.getText());

		// A base change while F0 waits goes through, and the input typed after it is read in it.
		click(menu("Settings", "Input", "Clear display"));
		// Reset keeps memory, so Run starts the same program again against an empty Input, and it
		// waits at the first f0.
		press("Reset");
		press("Run");
		waitFor(() -> Sim8.debug.getText().contains("waiting for input"), "the input wait");
		// invokeLater keeps the test thread free while the menu action runs during the wait, and
		// the finally types input either way so the CPU can finish.
		SwingUtilities.invokeLater(menu("Settings", "Input", "Display in decimal")::doClick);
		try {
			waitFor(() -> Sim8.input.radix == 10, "a base change while F0 waits");
		} finally {
			Sim8.input.setText("10 1");
		}
		waitIdle();
		// "10" is read in decimal, not hex, so IX is 10 rather than 16.
		assertEquals(10, Sim8.ix.getValue());
		assertEquals(1, Sim8.ac.getValue());
		click(menu("Settings", "Input", "Hide Window"));
		assertFalse(Sim8.input.myFrame.isShowing());
	}

	@Test
	void inputInAsciiTakesOneCharacterEach() throws Exception {
		click(menu("Settings", "Input", "Display in ASCII"));
		// In ASCII mode each character is one value: 'H' goes to IX and 'i' to AC, and the
		// leftover '!' shows as 21 in hex.
		Sim8.input.setText("Hi!");
		run("f0 21 f0 ff");
		assertEquals('H', Sim8.ix.getValue());
		assertEquals('i', Sim8.ac.getValue());
		click(menu("Settings", "Input", "Display in hexidecimal"));
		assertEquals("21 ", Sim8.input.getText());
		click(menu("Settings", "Input", "Clear display"));
		assertEquals("", Sim8.input.getText());
	}

	@Test
	void outputWindowAppendsAcAndRewritesOnBaseChange() throws Exception {
		click(menu("Settings", "Output", "Show Window"));
		assertTrue(Sim8.output.myFrame.isShowing());
		click(menu("Settings", "Output", "Display in decimal"));
		// 0x48 and 0x69 show as "072 105 " in decimal, padded to three digits, but as "1001000
		// 1101001 " in binary without padding, and as "Hi" in ASCII with no separators.
		run("1c 48 f1 1c 69 f1 ff");
		assertEquals("072 105 ", Sim8.output.getText());
		click(menu("Settings", "Output", "Display in binary"));
		assertEquals("1001000 1101001 ", Sim8.output.getText());
		click(menu("Settings", "Output", "Display in ASCII"));
		assertEquals("Hi", Sim8.output.getText());

		click(menu("Settings", "Output", "Clear display"));
		assertEquals("", Sim8.output.getText());
		// Reset keeps the program in memory, so rerunning it appends "Hi" again to the cleared
		// Output, which is still in ASCII mode.
		press("Reset");
		press("Run");
		waitIdle();
		assertEquals("Hi", Sim8.output.getText());
		click(menu("Settings", "Output", "Display in hexidecimal"));
		assertEquals("48 69 ", Sim8.output.getText());
		click(menu("Settings", "Output", "Hide Window"));
		assertFalse(Sim8.output.myFrame.isShowing());
	}

	@Test
	void registersShowInEachBase() {
		// 200 reads as "200", "11001000" and "c8", and the binary item sets radix 2 on every
		// register in Sim8.reg.
		Sim8.ac.setValue(200);
		click(menu("Settings", "Registers", "Display in decimal"));
		assertEquals("200", Sim8.ac.getText());
		click(menu("Settings", "Registers", "Display in binary"));
		assertEquals("11001000", Sim8.ac.getText());
		for (Register r : Sim8.reg)
			assertEquals(2, r.radix);
		click(menu("Settings", "Registers", "Display in hexidecimal"));
		assertEquals("c8", Sim8.ac.getText());
	}

	@Test
	void memoryGridShowsAStoreInEachBase() throws Exception {
		click(menu("Settings", "Memory", "Show Window"));
		assertTrue(Sim8.memory.myFrame.isShowing());
		String[][] modes = {
				{ "Display in decimal", "008: 000 000 200 000 000 000 000 000" },
				{ "Display in binary", "00001000: 00000000 00000000 11001000 00000000 00000000 00000000 00000000 00000000" },
				{ "Display in hexidecimal", "08: 00 00 c8 00 00 00 00 00" } };
		for (String[] mode : modes) {
			// Each base starts from a fresh power-on, so the row holds only this store.
			powerOnFresh();
			click(menu("Settings", "Memory", mode[0]));
			run("1c c8 24 0a ff");
			assertEquals(mode[1], Sim8.memory.getText().split("\n")[1]);
			assertEquals(32, Sim8.memory.getText().split("\n").length);
		}
		click(menu("Settings", "Memory", "Hide Window"));
		assertFalse(Sim8.memory.myFrame.isShowing());
	}

	@Test
	void debugWindowShowsAndClearsTheLog() {
		click(menu("Settings", "Debug Window", "Show Window"));
		assertTrue(Sim8.debug.myFrame.isShowing());
		// Stop with nothing running writes exactly one log line, which Clear display then removes.
		press("Stop");
		assertEquals("CPU is not running\n", Sim8.debug.getText());
		click(menu("Settings", "Debug Window", "Clear display"));
		assertEquals("", Sim8.debug.getText());
		click(menu("Settings", "Debug Window", "Hide Window"));
		assertFalse(Sim8.debug.myFrame.isShowing());
	}

	@Test
	void aboutShowsNameVersionAndDate() throws Exception {
		// The About box is a modal option pane, so it is opened with invokeLater, read, and then
		// closed by setting its value to OK on the event thread.
		SwingUtilities.invokeLater(menu("Information", "About Sim8")::doClick);
		JOptionPane pane = showing(JOptionPane.class);
		String message = (String) pane.getMessage();
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		assertTrue(message.startsWith("Sim 8 MicroComputer Simulator\n" + Info.version + " - " + Info.date));
	}
}
