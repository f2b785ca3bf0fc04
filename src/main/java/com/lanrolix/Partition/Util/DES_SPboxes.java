package com.lanrolix.Partition.Util;

// The DES SP tables that DESengine's rounds read: for each of the eight S-boxes of FIPS 46, the
// box's output for the six input bits, put through the P permutation and rotated left by one bit.
public class DES_SPboxes {
	// The S-boxes, one hex digit an entry, each box as its four rows of sixteen.
	private static final String S =
		"E4D12FB83A6C5907" + "0F74E2D1A6CB9538" + "41E8D62BFC973A50" + "FC8249175B3EA06D" +
		"F18E6B34972DC05A" + "3D47F28EC01A69B5" + "0E7BA4D158C6932F" + "D8A13F42B67C05E9" +
		"A09E63F51DC7B428" + "D709346A285ECBF1" + "D6498F30B12C5AE7" + "1AD069874FE3B52C" +
		"7DE3069A1285BC4F" + "D8B56F03472C1AE9" + "A690CB7DF13E5284" + "3F06A1D8945BC72E" +
		"2C417AB6853FD0E9" + "EB2C47D150FA3986" + "421BAD78F9C5630E" + "B8C71E2D6F09A453" +
		"C1AF92680D34E75B" + "AF427C9561DE0B38" + "9EF528C3704A1DB6" + "432C95FABE17608D" +
		"4B2EF08D3C975A61" + "D0B7491AE35C2F86" + "14BDC37EAF680592" + "6BD814A7950FE23C" +
		"D2846FB1A93E50C7" + "1FD8A374C56B0E92" + "7B419CE206ADF358" + "21E74A8DFC90356B";
	
	private static final int[] P = {
		16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
		2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
	
	public static final int[] SP1 = sp(0), SP2 = sp(1), SP3 = sp(2), SP4 = sp(3),
		SP5 = sp(4), SP6 = sp(5), SP7 = sp(6), SP8 = sp(7);
	
	private static int[] sp(int box) {
		int[] table = new int[64];
		for (int i = 0; i < 64; i++) {
			// row from the outer bits, column from the inner four
			int row = ((i >> 4) & 2) | (i & 1);
			int in = Character.digit(S.charAt(box * 64 + row * 16 + ((i >> 1) & 15)), 16) << (28 - 4 * box);
			int out = 0;
			for (int j = 0; j < 32; j++) {
				out |= ((in >>> (32 - P[j])) & 1) << (31 - j);
			}
			table[i] = (out << 1) | (out >>> 31);
		}
		return table;
	}
}
