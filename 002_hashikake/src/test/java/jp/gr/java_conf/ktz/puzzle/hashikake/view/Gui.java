package jp.gr.java_conf.ktz.puzzle.hashikake.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.gr.java_conf.ktz.puzzle.framework.Model;

import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.ComponentUsher;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.gui.Usherable;

/**
 * Test helpers for the programs' windows: waiting for the command queue, reaching a window's
 * parts, and answering its dialogs as a user would.
 */
public final class Gui {
	private Gui() {}

	/** Runs everything posted to the AWT event queue so far, commands posted by commands too. */
	public static void flush() throws Exception {
		for (int i = 0; i < 6; i++) {
			EventQueue.invokeAndWait(() -> {});
		}
	}

	/** Posts a command as the menus and buttons do, and waits until it has been processed. */
	public static void post(AbstractCommand inCommand) throws Exception {
		AWTDispatchCommandQueue.postCommand(inCommand);
		flush();
	}

	/** Waits until the board has drawn its model's changes, as it does between a user's moves. */
	public static void waitDrawn(Object inBoard) throws Exception {
		Model aModel = (Model) field(inBoard, "mModel");
		for (int i = 0; i < 500 && aModel.isModified(); i++) {
			Thread.sleep(10);
			flush();
		}
	}

	/** The board window installed last, made the active one as a window manager would. */
	public static RootBoardContainer lastRoot() throws Exception {
		flush();
		Usherable[] aAll = ComponentUsher.getInstance().getComponents();
		RootBoardContainer aRoot = (RootBoardContainer) aAll[aAll.length - 1];
		ComponentUsher.getInstance().setActiveComponent(aRoot);
		return aRoot;
	}

	/** A private field of the object, such as a board's model. */
	public static Object field(Object inObject, String inName) throws Exception {
		Field aField = inObject.getClass().getDeclaredField(inName);
		aField.setAccessible(true);
		return aField.get(inObject);
	}

	/** The first component of that type in the container's tree, or null. */
	public static <T extends Component> T find(Container inContainer, Class<T> inType) {
		for (Component aChild : inContainer.getComponents()) {
			if (inType.isInstance(aChild)) {
				return inType.cast(aChild);
			}
			if (aChild instanceof Container) {
				T aFound = find((Container) aChild, inType);
				if (null != aFound) {
					return aFound;
				}
			}
		}
		return null;
	}

	/** Waits for a shown window holding a component of that type, such as a dialog. */
	public static <T extends Component> T waitFor(Class<T> inType) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window aWindow : Window.getWindows()) {
				T aFound = aWindow.isShowing() ? find(aWindow, inType) : null;
				if (null != aFound) {
					return aFound;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window shows a " + inType.getSimpleName());
	}

	/** Picks the file in the file dialog that is open, as the user does. */
	public static void chooseFile(File inFile) throws Exception {
		JFileChooser aChooser = waitFor(JFileChooser.class);
		EventQueue.invokeAndWait(() -> {
			aChooser.setSelectedFile(inFile);
			aChooser.approveSelection();
		});
		flush();
	}

	/** Answers the message or question dialog that is open; returns its message. */
	public static Object answer(int inOption) throws Exception {
		JOptionPane aPane = waitFor(JOptionPane.class);
		EventQueue.invokeAndWait(() -> aPane.setValue(inOption));
		flush();
		return aPane.getMessage();
	}

	/** What the action printed to standard output. */
	public static String printed(Callable inAction) throws Exception {
		PrintStream aOut = System.out;
		ByteArrayOutputStream aBuf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(aBuf, true));
		try {
			inAction.call();
		} finally {
			System.setOut(aOut);
		}
		return aBuf.toString();
	}

	public interface Callable {
		void call() throws Exception;
	}
}
