// Stand-in for ML Kit's recognized text (the recognizer is not rebuilt): the blocks, lines,
// elements and symbols with the getters the project reads.
package com.google.mlkit.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public final class Text {
    private final String text;
    private final List<TextBlock> blocks;

    public Text(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    /** What every recognized piece has. */
    public static class Symbol {
        private final String text;
        private final Rect box;
        private final Point[] corners;
        private final String language;
        private final float confidence;
        private final float angle;

        public Symbol(String text, Rect box, Point[] corners, String language, float confidence, float angle) {
            this.text = text;
            this.box = box;
            this.corners = corners;
            this.language = language;
            this.confidence = confidence;
            this.angle = angle;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }

        public Point[] getCornerPoints() {
            return corners;
        }

        public String getRecognizedLanguage() {
            return language;
        }

        public float getConfidence() {
            return confidence;
        }

        public float getAngle() {
            return angle;
        }
    }

    public static final class Element extends Symbol {
        private final List<Symbol> symbols;

        public Element(String text, Rect box, Point[] corners, String language, float confidence, float angle, List<Symbol> symbols) {
            super(text, box, corners, language, confidence, angle);
            this.symbols = symbols;
        }

        public List<Symbol> getSymbols() {
            return symbols;
        }
    }

    public static final class Line extends Symbol {
        private final List<Element> elements;

        public Line(String text, Rect box, Point[] corners, String language, float confidence, float angle, List<Element> elements) {
            super(text, box, corners, language, confidence, angle);
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static final class TextBlock extends Symbol {
        private final List<Line> lines;

        public TextBlock(String text, Rect box, Point[] corners, String language, List<Line> lines) {
            // A block's confidence and angle are fixed at zero in this stub and reachable through
            // Symbol's getters, while ML Kit's TextBlock has no confidence or angle getters.
            super(text, box, corners, language, 0f, 0f);
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }
}
