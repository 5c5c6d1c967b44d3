/**
 * Instruction set definition for Sim8 MicroComputer Simulator.
 *
 * Class I instruction byte:
 *      bits 7-4    Op Class
 *      bits 3-2    Addr Mode
 *      bits 1-0    Reg Index
 */

public class InstructionSet {
    /**
     * These are captured once, when the class initializes, so Sim8 must have built these objects
     * before InstructionSet is first used.
     */
    static Register[] reg = Sim8.reg;
    static Memory memory = Sim8.memory;
    static Input input = Sim8.input;
    static Output output = Sim8.output;
    static DebugWindow debug = Sim8.debug;

    // Processor registers
    static final int AC         = 0;
    static final int IX         = 1;
    static final int SP         = 2;
    static final int ST         = 3;
    static final int PC         = 4;
    static final int I0         = 5;
    static final int I1         = 6;
    static final int OP         = 7;

    // Status register (ST) bit fields
    static final int UFLOW_BIT     = 1;     // Op; arithmentic underflow
    static final int OFLOW_BIT     = 2;     // Op; arithmetic overflow
    static final int DIVZERO_BIT   = 4;     // Op; divide by zero
    static final int UNUSED_BIT    = 1<<3;  // unused
    static final int ILLEGAL_BIT   = 1<<4;  // illegal instruction
    static final int HALT_BIT      = 1<<5;  // processor halted
    // 0xC0             current cycle number of the instruction

    // Class I instruction fields
    static final int ADDR_REG   = 0;
    static final int ADDR_DIR   = 1;
    static final int ADDR_IDX   = 2;
    static final int ADDR_IMM   = 3;

    private static void incPC() {
        reg[PC].setValue(reg[PC].getValue()+1);
    }

    /**
     * Adds 1 to the cycle count in ST bits 6-7 (0x40 per step), leaving the flag bits alone, e.g.
     * 0x41 becomes 0x81.
     */
    private static void incCycle() {
        reg[ST].setValue(reg[ST].getValue()+0x40);
    }

    /**
     * Masks off bits 6-7, returning the count to 0 so the next cycle() fetches a new instruction;
     * flag bits, HALT_BIT included, are kept.
     */
    private static void clearCycle() {
        reg[ST].setValue(reg[ST].getValue()&0x3F);
    }

    // Operate on reg i0 -- i0 is loaded by cycle 1.
    private static int getOpCodeClassI(int val) {
        // For example 0x96 gives class 9, address mode 1 (direct) and register 2.
        return (val&0xF0)/0x10;
    }

    private static int getAddrModeClassI(int val) {
        return (val&0x0C)/0x04;
    }

    private static int getRegIdxClassI(int val) {
        return (val&0x03);
    }

    // Fetch, decode, execute.
    public static void cycle() {
        int cycleNum;

        // No step runs while HALT_BIT is set; the call only logs.
        if ((reg[ST].getValue()&HALT_BIT) != 0) {
            debug.line("Processor Halted");
            return;
        }
        // Bits 6-7 of ST count the cycles of the current instruction already run; 0 means the next
        // instruction must be fetched.
        cycleNum = reg[ST].getValue()/0x40;
        // Each cycleN does one step, then either advances the count with incCycle or ends the
        // instruction with clearCycle.
        if      (cycleNum == 0) cycle1();
        else if (cycleNum == 1) cycle2();
        else if (cycleNum == 2) cycle3();
        else if (cycleNum == 3) cycle4();
        else    debug.line("InstructionSet.cycle(): Bad cycle number");
    }

    // Fetch first instruction byte from program counter (PC --> i0)
    private static void cycle1() {
        reg[I0].setValue(memory.getValue(reg[PC].getValue()));
        incPC();
        incCycle();
    }

    private static void cycle2() {
        int opCode;

        opCode = reg[I0].getValue();
        if (getOpCodeClassI(opCode) < 0x0F && opCode != 0x00)
            cycle2ClassI(opCode);
        else
            // Class II
            cycle2ClassII(opCode);
    }

    private static void cycle2ClassI(int opCode) {
        int opClass = getOpCodeClassI(opCode);
        int addrMode = getAddrModeClassI(opCode);
        int regIdx = getRegIdxClassI(opCode);

        // Immediate Load reads its operand byte in execClassI now and takes 2 cycles; other
        // immediate instructions fetch the byte into OP and finish in cycle3.
        if (addrMode == ADDR_IMM) {
            if (opClass == 0x01)                // Load
                execClassI();
            else {
                // Move opCode data into temp operand register OP.
                reg[OP].setValue(memory.getValue(reg[PC].getValue()));
                incPC();
                incCycle();
            }
        }
        else if (addrMode == ADDR_REG) {
            if (opClass == 0x00) {              // JMP
                // Illegal instruction.
                debug.line("Illegal instruction, processor halted");
                reg[ST].setValue(reg[ST].getValue()|ILLEGAL_BIT|HALT_BIT);
                return;
            } else if (opClass == 0x01)         // Load
                execClassI();
            else {
                // Use the selected register as operand, keeping OP intact.
                int tempOp = reg[OP].getValue();
                reg[OP].setValue(reg[regIdx].getValue());
                execClassI();
                reg[OP].setValue(tempOp);
            }
        }
        else if (addrMode == ADDR_IDX) {
            // Indexed Load and Store access memory at IX directly in execClassI and finish here;
            // other classes load OP and execute in cycle3.
            if (opClass == 0x01 || opClass == 0x02)             // Load, Store
                execClassI();
            else {
                // OP = ((IX)).
                reg[OP].setValue(memory.getValue(reg[IX].getValue()));
                incCycle();
            }
        }
        else {
            // I1 = operand address.
            reg[I1].setValue(memory.getValue(reg[PC].getValue()));
            // In direct mode the byte after the opcode is an address: PC skips it, and cycle3 uses
            // it to store or to read the operand.
            incPC();
            incCycle();
        }
    }

    private static void cycle2ClassII(int opByte) {
        if (opByte == 0) {
            // Nop
            clearCycle();
        }
        else if (opByte == 0xF0) {
            // Read from input queue, load accumulator
            reg[AC].setValue(input.getValue());
            // This is reached only after input.getValue returns, which can hold this CPU thread
            // waiting for input; an aborted read puts 0 in AC.
            clearCycle();
        }
        else if (opByte == 0xF1) {
            // Write to output queue, save accumulator
            output.setValue(reg[AC].getValue());
            clearCycle();
        }
        else if (opByte == 0xF2) {
            // Shift accumulator left 1 place
            reg[AC].setValue(reg[AC].getValue()*2%256);
            // Multiplying by 2 modulo 256 drops bit 7 and sets no flag, e.g. 0xC3 becomes 0x86.
            clearCycle();
        }
        else if (opByte == 0xF3) {
            // Shift accumulator right 1 place.
            // No status bits affected, including sign.
            reg[AC].setValue(reg[AC].getValue()/2);
            clearCycle();
        }
        else if (opByte == 0xF4) {
            // Complement accumulator
            reg[AC].setValue(~reg[AC].getValue()&255);
            // Masking with 255 keeps only the low 8 bits of the complement, e.g. 0x0F gives 0xF0.
            clearCycle();
        }
        else if (opByte == 0xFC) {
            // Pop all address registers
            reg[SP].setValue(reg[SP].getValue()+1);
            // SP is raised before each read because the call's push stores at SP and then lowers
            // it. Values come back in reverse push order: PC, ST, IX, AC.
            reg[PC].setValue(memory.getValue(reg[SP].getValue()));
            reg[SP].setValue(reg[SP].getValue()+1);
            reg[ST].setValue(memory.getValue(reg[SP].getValue()));
            reg[SP].setValue(reg[SP].getValue()+1);
            reg[IX].setValue(memory.getValue(reg[SP].getValue()));
            reg[SP].setValue(reg[SP].getValue()+1);
            reg[AC].setValue(memory.getValue(reg[SP].getValue()));
            // Clearing the count here also strips the count of 2 that ST held when the call pushed
            // it.
            clearCycle();
        }
        else if (opByte == 0xFD) {
            // Call
            // Move the call target into temp operand register OP.
            reg[OP].setValue(memory.getValue(reg[PC].getValue()));
            // The return address pushed in cycle3 is PC after this skip, that is, the byte
            // following the call target.
            incPC();
            incCycle();
        }
        else if (opByte == 0xFF) {
            // Halt
            reg[ST].setValue(reg[ST].getValue()|HALT_BIT);
            // clearCycle masks only bits 6-7, so HALT_BIT stays set.
            clearCycle();
            debug.line("Processor Halted");
        }
        else {
            // Illegal instruction.
            debug.line("Illegal instruction, processor halted");
            reg[ST].setValue(reg[ST].getValue()|ILLEGAL_BIT|HALT_BIT);
            clearCycle();
        }
    }

    // Finish a call, fetch a direct operand, or execute the instruction.
    private static void cycle3() {
        if (reg[I0].getValue() == 0xFD) {
            // Push all address registers
            memory.setValue(reg[SP].getValue(), reg[AC].getValue());
            // Each push stores at SP and then lowers it, so the stack grows downward; e.g. with
            // SP=0xFF, AC goes to 0xFF, IX to 0xFE, ST to 0xFD, PC to 0xFC, and SP ends at 0xFB.
            reg[SP].setValue(reg[SP].getValue()-1);
            memory.setValue(reg[SP].getValue(), reg[IX].getValue());
            reg[SP].setValue(reg[SP].getValue()-1);
            memory.setValue(reg[SP].getValue(), reg[ST].getValue());
            reg[SP].setValue(reg[SP].getValue()-1);
            memory.setValue(reg[SP].getValue(), reg[PC].getValue());
            reg[SP].setValue(reg[SP].getValue()-1);

            // Jump to the call target held in OP.
            reg[PC].setValue(reg[OP].getValue());
            clearCycle();
        }
        else if (getAddrModeClassI(reg[I0].getValue()) == ADDR_DIR) {
            // Direct Store writes AC to the address in I1 in cycle 3; every other direct
            // instruction first loads OP from that address and executes in cycle4.
            if (getOpCodeClassI(reg[I0].getValue()) == 0x02)
                // Store to the address held in I1.
                execClassI();
            else {
                // OP = ((I1)).
                reg[OP].setValue(memory.getValue(reg[I1].getValue()));
                incCycle();
            }
        } else
            execClassI();
    }

    // Execute a direct mode instruction after its operand was fetched.
    private static void cycle4() {
        // Only direct-mode instructions other than Store reach a fourth cycle.
        execClassI();
    }

    private static void execClassI() {
        // Runs the operation named by I0's high nibble, using OP as the operand except where the
        // address mode reads memory itself, then ends the instruction.
        int opClass = getOpCodeClassI(reg[I0].getValue());

        if (opClass == 0x00) {
            // Jump
            int condition = getRegIdxClassI(reg[I0].getValue());

            // The register-index bits pick the condition; after Compare, 1 jumps if AC<OP, 2 if
            // AC>OP and 3 if they were equal.
            if (condition == 0) {
                // Unconditional jump
                reg[PC].setValue(reg[OP].getValue());
            } else if (condition == 1) {
                // Jump if last arithmetic op underflowed
                if ((reg[ST].getValue()&UFLOW_BIT) != 0)
                    reg[PC].setValue(reg[OP].getValue());
            } else if (condition == 2) {
                // Jump if last arithmetic op overflowed
                if ((reg[ST].getValue()&OFLOW_BIT) != 0)
                    reg[PC].setValue(reg[OP].getValue());
            } else {
                // Jump if last arithmetic op did not over/underflow
                if ((reg[ST].getValue()&(UFLOW_BIT|OFLOW_BIT)) == 0)
                    reg[PC].setValue(reg[OP].getValue());
            }
        }
        else if (opClass == 0x01) {
            // Load accumulator
            int addrMode = getAddrModeClassI(reg[I0].getValue());

            // Direct Load copies OP, which cycle3 read from the address in I1.
            if (addrMode == ADDR_DIR)           // Direct
                reg[AC].setValue(reg[OP].getValue());

            else if (addrMode == ADDR_IDX)      // Indexed
                reg[AC].setValue(memory.getValue(reg[IX].getValue()));

            else if (addrMode == ADDR_REG) {    // Register
                // Register mode is indirect: AC gets the memory byte at the address held in the
                // named register, e.g. index 1 reads memory at IX.
                int idx = getRegIdxClassI(reg[I0].getValue());

                reg[AC].setValue(memory.getValue(reg[idx].getValue()));
            }

            else {                              // Immediate
                // Immediate Load arrives here from cycle 2 with PC on the operand byte, which is
                // then skipped.
                reg[AC].setValue(memory.getValue(reg[PC].getValue()));
                incPC();
            }
        }
        else if (opClass == 0x02) {             // Store
            int opCode = reg[I0].getValue();
            int addrMode = getAddrModeClassI(opCode);
            int regIdx = getRegIdxClassI(opCode);
            int value = reg[AC].getValue();

            // Immediate Store puts the constant from OP into register regIdx rather than memory.
            if (addrMode == ADDR_IMM)            // Immediate
                reg[regIdx].setValue(reg[OP].getValue());

            else if (addrMode == ADDR_IDX)       // Indexed
                memory.setValue(reg[IX].getValue(), value);

            else if (addrMode == ADDR_REG)       // Register
                reg[regIdx].setValue(value);

            else                                // Direct
                memory.setValue(reg[I1].getValue(), value);
        }
        else if (opClass == 0x03) {
            // Add.
            reg[ST].setValue(reg[ST].getValue()&~(OFLOW_BIT|UFLOW_BIT));
            // Both flags were cleared first, so they show only this result, e.g. 200+100=300 wraps
            // to 44 and sets OFLOW_BIT.
            int sum = reg[AC].getValue()+reg[OP].getValue();
            if (sum > 255) {
                sum = sum%256;
                reg[ST].setValue(reg[ST].getValue()|OFLOW_BIT);
            }
            reg[AC].setValue(sum);
        }
        else if (opClass == 0x04) {
            // Subtract.
            reg[ST].setValue(reg[ST].getValue()&~(OFLOW_BIT|UFLOW_BIT));
            // For example 5-7 gives -2, stored as 254 with UFLOW_BIT set.
            int difference = reg[AC].getValue()-reg[OP].getValue();
            if (difference < 0) {
                difference = 256+difference;
                reg[ST].setValue(reg[ST].getValue()|UFLOW_BIT);
            }
            reg[AC].setValue(difference);
        }
        else if (opClass == 0x05) {
            // Multiply.
            reg[ST].setValue(reg[ST].getValue()&~(OFLOW_BIT|UFLOW_BIT));
            // For example 20*20=400 becomes 144 with OFLOW_BIT set.
            int product = reg[AC].getValue()*reg[OP].getValue();
            if (product > 255) {
                product = product%256;
                reg[ST].setValue(reg[ST].getValue()|OFLOW_BIT);
            }
            reg[AC].setValue(product);
        }
        else if (opClass == 0x06) {
            // Divide.
            if (reg[OP].getValue() == 0) {
                // AC is left unchanged, and the cycle count is still cleared at the end of this
                // method.
                reg[ST].setValue(reg[ST].getValue()|DIVZERO_BIT|HALT_BIT);
                debug.line("Divide by zero");
                debug.line("CPU halted");
            } else {
                reg[ST].setValue(reg[ST].getValue()&~DIVZERO_BIT);
                // Integer division drops the remainder, e.g. 7/2 gives 3; the over/underflow bits
                // keep their earlier values.
                reg[AC].setValue(reg[AC].getValue()/reg[OP].getValue());
            }
        }
        else if (opClass == 0x07)            // And
            reg[AC].setValue(reg[AC].getValue()&reg[OP].getValue());
        else if (opClass == 0x08)            // Or
            reg[AC].setValue(reg[AC].getValue()|reg[OP].getValue());
        else if (opClass == 0x09)            // Xor
            reg[AC].setValue(reg[AC].getValue()^reg[OP].getValue());
        else if (opClass == 0x0A) {         // Compare
            reg[ST].setValue(reg[ST].getValue()&~(OFLOW_BIT|UFLOW_BIT));   // clear under/overflow bits
            int ac = reg[AC].getValue();
            int op = reg[OP].getValue();
            // Only the flags change, so AC keeps its value for a following conditional jump to
            // test against.
            if (ac < op)
                reg[ST].setValue(reg[ST].getValue()|UFLOW_BIT);
            else if (ac > op)
                reg[ST].setValue(reg[ST].getValue()|OFLOW_BIT);
        }

        // 11 to 15 are unused.

        clearCycle();
    }
}
