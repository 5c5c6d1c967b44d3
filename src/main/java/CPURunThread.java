/**
 * Runs the processor freely on its own thread until it halts or a stop is requested, always
 * finishing the current instruction first. All three loop variants share that rule. run() is the
 * one a started Thread calls; the other two also call Thread.yield to give other threads time.
 */
class CPURunThread extends Thread {
    static DebugWindow debug = Sim8.debug;

    /**
     * Keeps cycling while an instruction is part done (cycle count in ST bits 6-7 above 0) or no
     * stop was asked. It ends once the halt bit is set.
     */
    public void run() {
        CPU.stopRequest = false;
        do {
            InstructionSet.cycle();
        } while (((Sim8.st.getValue()/64 > 0)
                    && ((Sim8.st.getValue()&InstructionSet.HALT_BIT) == 0))
                || ((CPU.stopRequest == false)
                    && ((Sim8.st.getValue()&InstructionSet.HALT_BIT) == 0)));
        CPU.isRunning = false;
    }
    /**
     * Same stopping rule as run(), but yields once per completed instruction rather than once per
     * cycle.
     */
    public void runYieldingEachInstruction() {
        CPU.stopRequest = false;

        while (true) {
            InstructionSet.cycle();
            // Cycle count above 0 and not halted means the instruction is only part done, so the
            // empty branch keeps cycling without checking for a stop or yielding.
            if ((Sim8.st.getValue()/64 > 0)
                        && ((Sim8.st.getValue()&InstructionSet.HALT_BIT) == 0))
                ;
            else {
                if (CPU.stopRequest == true)
                    break;
                Thread.yield();
                if ((Sim8.st.getValue()&InstructionSet.HALT_BIT) != 0)
                    break;
            }
        }
        CPU.isRunning = false;
    }
    /**
     * Like run(), but yields after every single cycle.
     */
    public void runYieldingEachCycle() {
        CPU.stopRequest = false;
        do {
            InstructionSet.cycle();
            Thread.yield();
        } while (((Sim8.st.getValue()/64 > 0)
                    && ((Sim8.st.getValue()&InstructionSet.HALT_BIT) == 0))
                || ((CPU.stopRequest == false)
                    && ((Sim8.st.getValue()&InstructionSet.HALT_BIT) == 0)));
        CPU.isRunning = false;
    }
}
