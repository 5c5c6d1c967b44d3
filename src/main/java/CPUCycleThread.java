/**
 * Runs exactly one clock cycle of the processor off the event thread, then marks the CPU idle.
 */
class CPUCycleThread extends Thread {
    public void run() {
        CPU.stopRequest = false;
        InstructionSet.cycle();
        CPU.isRunning = false;
    }
}
