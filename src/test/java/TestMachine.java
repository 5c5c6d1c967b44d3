import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts Sim8 once for all tests, then presses its buttons and menu items as a user does.
 */
class TestMachine {

	static {
		Sim8.main(new String[0]);
	}

	/**
	 * Power off, then on: registers, memory, Input and Output are cleared and the CPU is idle.
	 * Every test starts so.
	 */
	@BeforeEach
	void fresh() {
		powerOnFresh();
	}

	static void powerOnFresh() {
		if (Sim8.powerOn)
			press("Power");
		press("Power");
		Sim8.debug.clear();
	}

	static void press(String name) {
		click(button(name));
	}

	static void click(AbstractButton b) {
		try {
			SwingUtilities.invokeAndWait(b::doClick);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static JButton button(String name) {
		for (Component c : ((Container) Sim8.frame.getContentPane().getComponent(0)).getComponents())
			if (c instanceof JButton && ((JButton) c).getText().equals(name))
				return (JButton) c;
		throw new AssertionError("no button " + name);
	}

	/**
	 * The menu item at a path such as "Settings", "Input", "Show Window".
	 */
	static JMenuItem menu(String... path) {
		MenuElement at = Sim8.frame.getJMenuBar();
		for (String name : path) {
			MenuElement[] items = at instanceof JMenu ? ((JMenu) at).getPopupMenu().getSubElements()
					: at.getSubElements();
			at = null;
			for (MenuElement e : items)
				if (((JMenuItem) e).getText().equals(name))
					at = e;
			assertNotNull(at, "no menu item " + name);
		}
		return (JMenuItem) at;
	}

	static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	static void waitIdle() throws InterruptedException {
		waitFor(() -> !CPU.isRunning, "the CPU to stop");
	}

	/**
	 * Waits for a showing window that holds a component of the given type, such as a modal dialog.
	 */
	static <T extends Component> T showing(Class<T> type) throws InterruptedException {
		List<T> found = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					found.addAll(find(w, type));
			return !found.isEmpty();
		}, type.getSimpleName());
		return found.get(0);
	}

	/**
	 * The components of the given type in c and below it.
	 */
	static <T extends Component> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/**
	 * A temporary program file holding the lines.
	 */
	static File file(String... lines) throws Exception {
		File f = File.createTempFile("sim8", ".s8");
		f.deleteOnExit();
		Files.write(f.toPath(), List.of(lines));
		return f;
	}

	/**
	 * Writes the lines to a file and reads it with the program's Loader.
	 */
	static void loadFile(String... lines) throws Exception {
		new Loader(file(lines).getPath());
	}

	/**
	 * Loads hex bytes, such as "1c 05 ff", from address 0 on.
	 */
	static void program(String bytes) throws Exception {
		List<String> lines = new ArrayList<>();
		for (String b : bytes.split(" "))
			lines.add(Util.makeNum(lines.size(), 16) + " " + b);
		loadFile(lines.toArray(new String[0]));
	}

	/**
	 * Loads the bytes, presses Run and waits until the CPU halts.
	 */
	static void run(String bytes) throws Exception {
		program(bytes);
		press("Run");
		waitIdle();
	}
}
