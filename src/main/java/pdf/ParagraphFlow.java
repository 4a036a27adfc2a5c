/*
 * Flows paragraphs of TextRun text word by word into lines narrower than wrapWidth and draws each
 * line at a moving cursor on a PdfPage. setOrigin places the cursor. layoutParagraphs splits runs
 * into one TextRun per word and hands each full line to layoutLine. The cursor moves down
 * lineHeight per wrapped line and paragraphGap per paragraph, and layoutParagraphs calls setOrigin
 * again at the end, returning the cursor to the origin.
 */
package pdf;

import java.util.ArrayList;

public final class ParagraphFlow {

	public final ArrayList paragraphs = new ArrayList();
	public float originX, originY;
	public float cursorX, cursorY;
	public float lineHeight;

	public float wrapWidth;
	public float paragraphGap;

	public ParagraphFlow() {
		this.paragraphGap = 2;
	}

	public final void addParagraph(TextParagraph paragraph) {
		this.paragraphs.add(paragraph);
	}

	// Draws a line of runs from the cursor and returns the cursor after it
	public final float[] layoutLine(PdfPage page, ArrayList line) {

		for (int i = 0; i < line.size(); i++) {

			TextRun cell = (TextRun)line.get(i);

			// Fill the actual space (replace discarded space)
			if (i < line.size() -1) {
				// Each run but the last with trailingSpace gets a space appended to its text, and
				// every call appends another.
				if (cell.trailingSpace) {
					cell.text = cell.text + " ";
				}
			}
			cell.style.measure(cell.font, cell.text);
		}

		// Draw the line

		for (int i = 0; i < line.size(); i++) {

			TextRun cell = (TextRun)line.get(i);
			cell.x = this.cursorX;
			cell.y = this.cursorY;
			cell.rotation = 0;
			TextStyle style = cell.style;

			cell.drawRun(page);
			// Runs a and b are drawn at x and at x plus the width of "a " with its added space.
			this.cursorX = this.cursorX + style.measure(cell.font, cell.text);
		}
		return new float[]{cursorX, cursorY};
	}

	public final float[] layoutParagraphs(PdfPage page) {

		float[] stepPos = null;
		for (int pgp = 0; pgp < this.paragraphs.size(); pgp++) {

			TextParagraph paragraph = (TextParagraph)this.paragraphs.get(pgp);
			ArrayList cells = paragraph.runs;

			float lineWidth = 0;
			ArrayList<TextRun> line = new ArrayList<TextRun>();

			for (int i = 0; i < cells.size(); i++) {

				TextRun ref = (TextRun)cells.get(i);
				// Only each paragraph's first run sets lineHeight to fontSize + 1 and moves
				// cursorY down by its ascent to the first baseline.
				if (i == 0) {
					TextStyle style = ref.style;
					// Line height and first baseline come from the first run
					this.lineHeight = style.fontSize + 1;
					this.cursorY += style.ascent;
				}
				String paraText = ref.text;
				TextStyle style = ref.style;

				// Separate to word
				String[] words = paraText.split("\\s+");
				TextRun lastCell = null;
				for (int j = 0; j < words.length; j++) {

					String word = words[j];
					TextRun wordCell = new TextRun(style, word);
					wordCell.font = ref.font;
					lastCell = wordCell;

					float wordWidth = style.measure(ref.font, word);
					float stepWidth = lineWidth + wordWidth;
					// The test is strict: with wrapWidth 100, a line at 80 plus a 25-wide word
					// reaches 105, so the line is drawn and the word starts the next one. A word
					// that alone reaches wrapWidth on an empty line flushes an empty line, and the
					// cursor still moves down.
					if (stepWidth < this.wrapWidth) {

						line.add(wordCell);

						float spaceWidth = style.measure(ref.font, " ");
						lineWidth = stepWidth + spaceWidth;
					} else {
						// Flush the line and move the overflow word to the next line
						this.layoutLine(page, line);
						this.cursorX = this.originX;
						this.cursorY = this.cursorY + this.lineHeight;

						line.clear();
						line.add(wordCell);
						lineWidth = style.measure(ref.font, word + " ");
					}
				}
				// A run without a trailing space gives its last word none, so layoutLine joins
				// that word directly to the next run.
				if (!ref.trailingSpace && lastCell != null) {
					lineWidth = lineWidth - style.measure(ref.font, " ");
					lastCell.trailingSpace = false;
				}
			}

			layoutLine(page, line);
			this.cursorX = this.originX;
			// After a paragraph's last line only paragraphGap is added, not lineHeight. stepPos
			// stays null when there are no paragraphs.
			this.cursorY += this.paragraphGap;
			stepPos = new float[]{this.cursorX, this.cursorY};
		}
		this.setOrigin(this.originX, this.originY);

		return stepPos;
	}
	public final void setOrigin(float x, float y) {
		this.originX = x;
		this.originY = y;
		this.cursorX = x;
		this.cursorY = y;
	}
	public final void setWrapWidth(float i) {
		this.wrapWidth = i;
	}
	public final void setWidthLimit(float i) {
		this.wrapWidth = i;
	}
}
