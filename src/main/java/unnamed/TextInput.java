/*
 * Keeps two strings: buffer holds the text being edited, and text holds the last committed value,
 * which changes only when processEdit commits or empties the buffer. filterKey runs each key
 * through the TextEditor and starts or stops editing, and processEdit applies at most one edit per
 * call while editing is on.
 */
package unnamed;

/**
 * Text entry field state: keeps the edited buffer and the committed text,
 * passing key input to a TextEditor while editing.
 */
public class TextInput {
	public BaseScreen owner;
	public static final String[] inputModes = { "abc", "Abc", "ABC" };
	public TextEditor editor;
	private boolean editing;
	private String text;
	private String buffer;
	public boolean cursorVisible;
	public boolean pendingClear;
	public boolean forceCommit;

	public TextInput(BaseScreen owner) {
		pendingClear = false;
		forceCommit = false;
		this.owner = owner;
		editor = new TextEditor();
	}

	public void beginEditing(String initial) {
		editing = true;
		text = initial;
		buffer = initial;
		editor.setActive(true);
	}

	public void endEditing(boolean wasCommitted) {
		editing = false;
		editor.setActive(wasCommitted);
		cursorVisible = true;
	}

	public boolean isEditing() {
		return editing;
	}

	public String getText() {
		return text;
	}

	public String getBuffer() {
		return buffer;
	}

	public int filterKey(int key) {
		if (editing) {
			key = editor.process(key);
			// Once the buffer reaches the high-score length limit, editing stops when the editor
			// has nothing remaining or has just begun a new letter; endEditing leaves text
			// unchanged.
			if (buffer.length() >= HighScoreScreen.lengthLimit) {
				if (editor.remaining <= 0) {
					endEditing(false);
				} else if (editor.newLetter) {
					editor.newLetter = false;
					endEditing(false);
				}
			}
		} else if (owner.isKeyDown((byte) 3) || pendingClear) {
			beginEditing(buffer);
		}
		// Keys 8 or 27, key 29 when Game.mirrored, or forceCommit reopen editing on the buffer, so
		// the next processEdit call can commit it.
		if ((!Game.mirrored && (owner.isKeyDown((byte) 8) || owner
				.isKeyDown((byte) 27)))
				|| (Game.mirrored && owner.isKeyDown((byte) 29)) || forceCommit) {
			beginEditing(buffer);
		}
		return key;
	}

	public boolean processEdit() {
		boolean result = false;
		if (editing) {
			editor.update(owner.getInput());
			char c = editor.readChar();
			if ((!Game.mirrored && (owner.isKeyDown((byte) 8) || owner
					.isKeyDown((byte) 27)))
					|| (Game.mirrored && owner.isKeyDown((byte) 29))
					|| forceCommit) {
				forceCommit = false;
				text = buffer;
				editing = false;
				editor.setActive(false);
			} else if (c == 8 || c == 127 || owner.isKeyDown((byte) 3)
					|| pendingClear) {
				pendingClear = false;
				if (buffer.length() > 0) {
					buffer = buffer.substring(0, buffer.length() - 1);
				} else {
					text = buffer;
					editing = false;
					editor.setActive(false);
				}
			} else if (c != ' ' && c > ' ') {
				// When the editor replaces its last letter, the new char overwrites it: buffer
				// "AB" with 'C' gives "AC", otherwise "ABC".
				if (editor.replacesLast() && buffer.length() > 0) {
					buffer = buffer.substring(0, buffer.length() - 1);
				}
				buffer = new StringBuffer(String.valueOf(buffer)).append(c)
						.toString();
			}
			// True means an edit pass ran, even if no key changed the buffer.
			result = true;
		}
		return result;
	}
}
