/*
 * Scores a ByteMatrix of light (0) and dark (1) cells using several penalty measures, each scaled
 * by a fixed weight: runs of equal cells, 2x2 single-color blocks, finder-like 1:0:1:1:1:0:1
 * sequences, and the share of dark cells. It also decides, cell by cell, whether each of eight
 * mask patterns applies. Every method is static and stateless. Each one reads the matrix through
 * getArray, getWidth and getHeight and indexes it as array[row][column]. totalPenalty combines the
 * horizontal and vertical run scores, while the other scores are separate entry points.
 */
package com.google.zxing.qrcode.encoder;

final class MaskUtil {
    
    /**
     * Weights: N1 is the base for a run of five or more equal cells, N2 applies per 2x2 block, N3
     * per finder-like pattern, and N4 per 5% step that the dark share strays from one half.
     */
    private static final int N1 = 3;
    private static final int N2 = 3;
    private static final int N3 = 40;
    private static final int N4 = 10;

    /**
     * A cell can count twice, once in its row's run and once in its column's run.
     */
    static int totalPenalty(ByteMatrix matrix) {
        int penalty = 0;
        penalty += runPenalty(matrix, true);
        penalty += runPenalty(matrix, false);
        return penalty;
    }

    /**
     * Counts every 2x2 square whose four cells are equal, and overlapping squares count
     * separately, so a 3x3 single-color area holds four squares and scores 4 * 3 = 12. Both loops
     * stop one short so that i + 1 and j + 1 stay in range.
     */
    static int blockPenalty(ByteMatrix matrix) {
        int penalty = 0;
        byte[][] a = matrix.getArray();
        int nCols = matrix.getWidth();
        int nRows = matrix.getHeight();
        for (int i = 0; i < nRows - 1; i++) {
            byte[] aI = a[i];
            for (int j = 0; j < nCols - 1; j++) {
                byte val = aI[j];
                if (val == aI[j + 1] &&
                    val == a[i+1][j] &&
                    val == a[i+1][j + 1]) {
                    penalty++;
                }
            }
        }
        return N2 * penalty;
    }

    /**
     * A match needs the whole seven-cell pattern inside the matrix. The helpers skip positions
     * outside it, so a pattern at an edge counts; for example, j = 0 checks the range -4..0, which
     * lies entirely off the row and is treated as clear.
     */
    static int finderPenalty(ByteMatrix matrix) {
        int penalty = 0;
        byte[][] a = matrix.getArray();
        int nCols = matrix.getWidth();
        int nRows = matrix.getHeight();
        for (int i = 0; i < nRows; i++) {
        	byte []aI = a[i];
            for (int j = 0; j < nCols; j++) {
                // 1:0:1:1:1:0:1 run with four light cells before or after it
                if (j + 6 < nCols && 
                	aI[j] == 1 && 
                	aI[j + 1] == 0 &&
                	aI[j + 2] == 1 &&
                	aI[j + 3] == 1 &&
                	aI[j + 4] == 1 &&
                	aI[j + 5] == 0 &&
                	aI[j + 6] == 1 &&
	                (isRowRangeClear(aI, j - 4, j) || 
	                		isRowRangeClear(aI, j + 7, j + 11))) {
                    penalty++;
                }
                
                // This is the same test run down column j and needs i + 6 < nRows; one cell can
                // start both a horizontal and a vertical match, adding two.
                if (i + 6 < nRows &&
                	a[i][j] == 1 &&
                	a[i + 1][j] == 0 &&
                	a[i + 2][j] == 1 &&
                	a[i + 3][j] == 1 &&
                	a[i + 4][j] == 1 &&
                	a[i + 5][j] == 0 &&
                	a[i + 6][j] == 1 &&
	                (isColumnRangeClear(a, j, i - 4, i) || 
	                		isColumnRangeClear(a, j, i + 7, i + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * N3;
    }

	/**
	 * Looks for a dark cell in the half-open range [start, end) and ignores positions off the row,
	 * so a range wholly outside the row returns true.
	 */
	private static boolean isRowRangeClear(byte[] aI, int start, int end) {
		boolean clear = true;
		for (int i = start; i < end; i++) {
			if (i >= 0 && i < aI.length) {
				if (aI[i] == 1) {
					clear = false;
					break;
				}
			}
		}
		return clear;
		
	}
	
	/**
	 * Checks a[i][column] for rows in [start, end) and skips rows outside the matrix, just as the
	 * row version does.
	 */
	private static boolean isColumnRangeClear(byte[][] a, int column, int start, int end) {
		boolean clear = true;
		for (int i = start; i < end; i++) {
			if (i >= 0 && i < a.length) {
				if (a[i][column] == 1) {
					clear = false;
					break;
				}
			}
		}
		return clear;
		
	}

	/**
	 * Requires at least one cell, since the result divides by the cell count.
	 */
	static int darkRatioPenalty(ByteMatrix matrix) {
        int darkCount = 0;
        byte[][] a = matrix.getArray();
        int nCols = matrix.getWidth();
        int nRows = matrix.getHeight();
        for (int i = 0; i < nRows; i++) {
        	byte[] aI = a[i];
            for (int j = 0; j < nCols; j++) {
                if (aI[j] == 1) {
                    darkCount++;
                }
            }
        }
        int numTotalCells = matrix.getHeight() * matrix.getWidth();
        // |2d - n| / n is twice the distance of the dark share from one half, so multiplying by 10
        // counts whole 5% steps, truncated: n = 100 and d = 60 give 20 * 10 / 100 = 2, a penalty
        // of 20.
        int fivePercentVariances = Math.abs(darkCount * 2 - numTotalCells) * 10 / numTotalCells;
        return fivePercentVariances * N4;
    }

    /**
     * Returns true where the condition of mask pattern "maskPattern" is met
     * at "x" and "y".
     */
    static boolean maskPatternMatches(
        int maskPattern, int x, int y) {
        int rst;
        // Each case builds rst so that zero marks a matching cell, and pattern numbers outside
        // 0..7 throw.
        switch (maskPattern) {
        case 0:
            rst = (y + x) & 0x1;
            break;
        case 1:
            rst = y & 0x1;
            break;
        case 2:
            rst = x % 3;
            break;
        case 3:
            rst = (x + y) % 3;
            break;
        case 4:
            // For example, x = 3 and y = 2 give 1 + 1 = 2, whose low bit is 0, so the cell
            // matches.
            rst = 0x1 & ((y / 2) + (x / 3));
            break;
        case 5: {
            // For non-negative x and y both terms are non-negative, so rst is zero only when x * y
            // is a multiple of 6.
            int temp = x * y;
            rst = (temp & 0x1) + (temp % 3);
            break;
        }
        case 6: {
            int temp = x * y;
            rst = (((temp & 0x1) + (temp % 3)) & 0x1);
            break;
        }
        case 7: {
        	int temp = x * y;
            rst = (((temp % 3) + ((x + y) & 0x1)) & 0x1);
            break;
        }
        default:
            throw new IllegalArgumentException("Invalid mask pattern: " +
                maskPattern);
        }
        return rst == 0;
    }

    /**
     * Helper for totalPenalty, counting runs of same-colored cells in
     * horizontal or vertical order.
     */
    private static int runPenalty(ByteMatrix matrix, boolean isHorizontal) {
        // A run of k >= 5 equal cells adds N1 + (k - 5), so seven in a row score 3 + 2 = 5.
        int penalty = 0;
        // When horizontal, the outer loop walks rows and the inner loop walks columns; otherwise
        // the roles swap.
        int numRowsOrCols = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int numReverseRowsOrColumns = isHorizontal ? matrix.getWidth()  : matrix.getHeight();
        byte[][] array = matrix.getArray();
        for (int i = 0; i < numRowsOrCols; i++) {
        	// Resetting on each line keeps runs from carrying across lines, and since -1 differs
        	// from 0 and 1, the first cell opens a new run.
        	byte prevBit = -1;
        	int numSameBitCells = 0;
            for (int j = 0; j < numReverseRowsOrColumns; j++) {
            	byte value;
            	if (isHorizontal) {
            		value = array[i][j];
            	} else {
            		value = array[j][i];
            	}
                if (value == prevBit) {
                    numSameBitCells++;
                } else {
                    // The run that just ended is scored before the count restarts.
                    if (numSameBitCells >= 5) {
                        penalty += N1 + (numSameBitCells - 5);
                    }
                    // Include the cell itself.
                    numSameBitCells = 1;
                    prevBit = value;
                }
            }
            // A run that reaches the end of the line is never closed inside the loop, so it is
            // scored here.
            if (numSameBitCells >= 5) {
                penalty += N1 + (numSameBitCells - 5);
            }
        }
        return penalty;
    }
}
