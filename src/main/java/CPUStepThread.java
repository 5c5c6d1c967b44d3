/**
 * Runs cycles until the instruction in progress completes, with the ST cycle count back at 0, or
 * the processor halts, so each step gives one whole instruction.
 */
class CPUStepThread extends Thread {
    public void run() {
        CPU.stopRequest = false;
        do {
            InstructionSet.cycle();
        } while ((Sim8.st.getValue()/64 > 0) && ((Sim8.st.getValue()&InstructionSet.HALT_BIT) == 0));
        CPU.isRunning = false;
    }
}
