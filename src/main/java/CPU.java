/**
 * Starts the simulated processor on a background thread in one of three modes: one clock cycle,
 * one whole instruction, or free running until halt or stop. The static isRunning flag is set here
 * before a thread starts and cleared by that thread when it ends, so a second start is refused
 * while one is active. stopRequest is reset by each thread when it starts, and is polled by the
 * run thread and by Input while it waits.
 */
public class CPU {
    private static DebugWindow debug = Sim8.debug;
    private static Thread thread;

    public static volatile boolean isRunning = false;
    public static volatile boolean stopRequest;

    public void cycle() {
        if (isRunning == true) {
            debug.line("CPU is already running");
            return;
        }

        // Set here, before the thread starts, so a second request made before the new thread
        // begins is already refused.
        isRunning = true;
        thread = new CPUCycleThread();
        thread.start();
    }

    public void step() {
        if (isRunning == true) {
            debug.line("CPU is already running");
            return;
        }

        isRunning = true;
        thread = new CPUStepThread();
        thread.start();
    }

    public void run() {
        if (isRunning == true) {
            debug.line("CPU is already running");
            return;
        }

        isRunning = true;
        thread = new CPURunThread();
        thread.start();
    }

    public void stop() {
        if (isRunning == false) {
            debug.line("CPU is not running");
            return;
        }

        // This only asks; the run thread checks it between instructions, and the cycle and step
        // threads never look at it.
        stopRequest = true;
    }
}
