import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The instruction set, run through the Step and Run buttons.
 */
class InstructionSetTest extends TestMachine {

	/**
	 * Runs the bytes from a fresh power on and returns AC.
	 */
	private static int acAfter(String bytes) throws Exception {
		powerOnFresh();
		run(bytes);
		return Sim8.ac.getValue();
	}

	@Test
	void stepAndRunExecuteAProgram() throws Exception {
		// load 6, multiply 7, and 3c, or 01, xor ff, divide 3, halt
		program("1c 06 5c 07 7c 3c 8c 01 9c ff 6c 03 ff");
		press("Step");
		waitIdle();
		assertEquals(6, Sim8.ac.getValue());
		assertEquals(2, Sim8.pc.getValue());
		press("Run");
		waitIdle();
		assertEquals(0x47, Sim8.ac.getValue());
		assertEquals(13, Sim8.pc.getValue());
		assertEquals(InstructionSet.HALT_BIT, Sim8.st.getValue());
	}

	@Test
	void arithmeticSetsAndClearsTheFlags() throws Exception {
		String[][] cases = {
				// program, AC, ST
				{ "1c c8 3c 64 ff", "2c", "22" },       // 200+100 overflows
				{ "1c c8 3c 64 3c 01 ff", "2d", "20" }, // a later add clears it
				{ "1c 05 4c 07 ff", "fe", "21" },       // 5-7 underflows
				{ "1c 14 5c 0d ff", "04", "22" },       // 20*13 overflows
				{ "1c 05 ac 07 ff", "05", "21" },       // compare: AC smaller
				{ "1c 05 ac 03 ff", "05", "22" },       // compare: AC larger
				{ "1c 05 4c 07 ac 05 ff", "fe", "22" } }; // compare clears underflow
		for (String[] c : cases) {
			assertEquals(Integer.parseInt(c[1], 16), acAfter(c[0]), c[0]);
			assertEquals(Integer.parseInt(c[2], 16), Sim8.st.getValue(), c[0]);
		}
	}

	@Test
	void conditionalJumpsReadTheFlags() throws Exception {
		// Compare 5 with 07 (underflow), 03 (overflow) and 05 (neither), then jump on condition
		// 1, 2 or 3 to 08; a jump taken halts at 08, one not taken at 06.
		String[] operands = { "07", "03", "05" };
		String[] jumps = { "0d", "0e", "0f" };
		for (int o = 0; o < 3; o++)
			for (int j = 0; j < 3; j++) {
				String bytes = "1c 05 ac " + operands[o] + " " + jumps[j] + " 08 ff 00 ff";
				acAfter(bytes);
				assertEquals(o == j ? 9 : 7, Sim8.pc.getValue(), bytes);
			}
	}

	@Test
	void addressModesSupplyTheOperand() throws Exception {
		assertEquals(8, acAfter("2d 03 1c 05 31 ff"));        // add register IX
		assertEquals(8, acAfter("1c 05 34 05 ff 03"));        // add direct
		assertEquals(8, acAfter("2d 06 1c 05 38 ff 03"));     // add indexed
		assertEquals(8, acAfter("1c 05 3c 03 ff"));           // add immediate
		assertEquals(0x2a, acAfter("2d 05 11 ff 00 2a"));     // load from the address in IX
		assertEquals(0x2a, acAfter("14 03 ff 2a"));           // load direct
		assertEquals(0x2a, acAfter("2d 04 18 ff 2a"));        // load indexed
		assertEquals(7, acAfter("2d 2a 1c 07 22 ff"));        // store immediate, then register
		assertEquals(0x2a, Sim8.ix.getValue());
		assertEquals(7, Sim8.sp.getValue());
		acAfter("2d 10 1c 07 28 24 11 ff");                   // store indexed, then direct
		assertEquals(7, Sim8.memory.getValue(0x10));
		assertEquals(7, Sim8.memory.getValue(0x11));
	}

	@Test
	void callAndPopGoThroughTheStack() throws Exception {
		// SP=40, AC=5, IX=7, call 0c; at 0c: AC=9, IX=1, pop; back at 08: halt
		program("2e 40 1c 05 2d 07 fd 0c ff 00 00 00 1c 09 2d 01 fc");
		for (int i = 0; i < 4; i++) {
			press("Step");
			waitIdle();
		}
		assertEquals(0x0c, Sim8.pc.getValue());
		assertEquals(0x3c, Sim8.sp.getValue());
		int[] stack = { 8, 0x80, 7, 5 };
		for (int i = 0; i < 4; i++)
			assertEquals(stack[i], Sim8.memory.getValue(0x3d + i));
		press("Run");
		waitIdle();
		assertEquals(9, Sim8.pc.getValue());
		assertEquals(5, Sim8.ac.getValue());
		assertEquals(7, Sim8.ix.getValue());
		assertEquals(0x40, Sim8.sp.getValue());
	}

	@Test
	void divideByZeroAndIllegalInstructionsHalt() throws Exception {
		assertEquals(8, acAfter("1c 08 6c 00 1c 01 ff"));
		assertEquals(InstructionSet.DIVZERO_BIT | InstructionSet.HALT_BIT, Sim8.st.getValue());
		assertEquals(4, Sim8.pc.getValue());
		press("Step");
		waitIdle();
		assertEquals(4, Sim8.pc.getValue());

		assertEquals(0, acAfter("01 1c 05 ff"));
		int halted = InstructionSet.ILLEGAL_BIT | InstructionSet.HALT_BIT;
		assertEquals(halted, Sim8.st.getValue() & halted);
		assertEquals(1, Sim8.pc.getValue());

		// An unknown Class II byte halts at its second cycle.
		powerOnFresh();
		program("1c 05 f5 1c 01 ff");
		for (int i = 0; i < 4; i++) {
			press("Cycle");
			waitIdle();
		}
		assertEquals(5, Sim8.ac.getValue());
		assertEquals(halted, Sim8.st.getValue());
		assertEquals(3, Sim8.pc.getValue());
	}

	@Test
	void shiftLeftAndComplementKeepEightBits() throws Exception {
		assertEquals(0x82, acAfter("1c 41 f2 ff"));
		assertEquals(0x02, acAfter("1c 81 f2 ff"));
		assertEquals(0xf0, acAfter("1c 0f f4 ff"));
		assertEquals(0x0f, acAfter("1c f0 f4 ff"));
		assertEquals(0xff, acAfter("f4 ff"));
		assertFalse(Sim8.debug.getText().contains("bad value"));
	}
}
