/*
 * Applies the DES block transform to one 8-byte block, either as a single 16-round pass or as
 * three passes for triple DES. Both methods pack the block into two big-endian 32-bit halves and
 * apply the initial permutation as mask-and-swap steps. They then run Feistel rounds through the
 * DES_SPboxes tables, undo the permutation and write the halves out swapped. Whether a call
 * encrypts or decrypts depends only on the order of the subkeys the caller passes in keys.
 */
package com.lanrolix.Partition.Util;

public class DESengine {
	private DESengine() { /* cannot be instantiated */
	}

	/**
	 * The DES block size in bytes.
	 */
	public static final int BLOCKSIZE = 8;

	/**
	 * Standard entry point to encrypt/decrypt a single block.
	 */
	static void single(byte[] inblock, int offin, byte[] outblock, int offout, int[] keys,
			DES_SPboxes boxes) { 
		// keys must hold 32 ints, because each of the 8 loop passes does two rounds using four;
		// keysi runs from 0 to 31.
		int work;

		// Each byte is masked with 0xff before shifting so that sign extension cannot spill into
		// higher bits; for example, bytes 01 23 45 67 give left = 0x01234567.
		int left = ((inblock[offin + 0] & 0xff) << 24)
				| ((inblock[offin + 1] & 0xff) << 16)
				| ((inblock[offin + 2] & 0xff) << 8) | (inblock[offin + 3] & 0xff);
		int right = ((inblock[offin + 4] & 0xff) << 24)
				| ((inblock[offin + 5] & 0xff) << 16)
				| ((inblock[offin + 6] & 0xff) << 8) | (inblock[offin + 7] & 0xff);
		// The initial permutation is done as five exchanges, each swapping the masked bits between
		// the halves at that shift distance.
		work = ((left >>> 4) ^ right) & 0x0f0f0f0f;
		right ^= work;
		left ^= (work << 4);
		work = ((left >>> 16) ^ right) & 0x0000ffff;
		right ^= work;
		left ^= (work << 16);
		work = ((right >>> 2) ^ left) & 0x33333333;
		left ^= work;
		right ^= (work << 2);
		work = ((right >>> 8) ^ left) & 0x00ff00ff;
		left ^= work;
		right ^= (work << 8);
		// Rotating each half left by one bit lines up the 6-bit groups the S-boxes read, so rounds
		// index the tables with & 0x3f instead of expanding the half.
		right = (right << 1) | ((right >>> 31) & 1);
		work = (left ^ right) & 0xaaaaaaaa;
		left ^= work;
		right ^= work;
		left = (left << 1) | ((left >>> 31) & 1);
		int keysi = 0;
		

		for (int round = 0; round < 8; round++) {
			// A right rotation by 4 puts the groups for SP7, SP5, SP3 and SP1 in the low bits of
			// each byte, while the unrotated half feeds the even tables. OR-ing the eight lookups
			// forms the round function because each table fills separate output bits.
			work = (right << 28) | (right >>> 4);
			work ^= keys[keysi++];
			int fval = boxes.SP7[work & 0x3f];
			fval |= boxes.SP5[(work >>> 8) & 0x3f];
			fval |= boxes.SP3[(work >>> 16) & 0x3f];
			fval |= boxes.SP1[(work >>> 24) & 0x3f];
			work = right ^ keys[keysi++];
			fval |= boxes.SP8[work & 0x3f];
			fval |= boxes.SP6[(work >>> 8) & 0x3f];
			fval |= boxes.SP4[(work >>> 16) & 0x3f];
			fval |= boxes.SP2[(work >>> 24) & 0x3f];
			left ^= fval;
			// The second round of the pair reverses the halves' roles, so no swap is needed
			// between rounds.
			work = (left << 28) | (left >>> 4);
			work ^= keys[keysi++];
			fval = boxes.SP7[work & 0x3f];
			fval |= boxes.SP5[(work >>> 8) & 0x3f];
			fval |= boxes.SP3[(work >>> 16) & 0x3f];
			fval |= boxes.SP1[(work >>> 24) & 0x3f];
			work = left ^ keys[keysi++];
			fval |= boxes.SP8[work & 0x3f];
			fval |= boxes.SP6[(work >>> 8) & 0x3f];
			fval |= boxes.SP4[(work >>> 16) & 0x3f];
			fval |= boxes.SP2[(work >>> 24) & 0x3f];
			right ^= fval;
		}
		// Undoes the rotations and the exchanges in reverse order, which gives the final
		// permutation.
		right = (right << 31) | (right >>> 1);
		work = (left ^ right) & 0xaaaaaaaa;
		left ^= work;
		right ^= work;
		left = (left << 31) | (left >>> 1);
		work = ((left >>> 8) ^ right) & 0x00ff00ff;
		right ^= work;
		left ^= (work << 8);
		work = ((left >>> 2) ^ right) & 0x33333333;
		right ^= work;
		left ^= (work << 2);
		work = ((right >>> 16) ^ left) & 0x0000ffff;
		left ^= work;
		right ^= (work << 16);
		work = ((right >>> 4) ^ left) & 0x0f0f0f0f;
		left ^= work;
		right ^= (work << 4);
		// Writing right before left is the half swap that ends DES.
		outblock[offout + 0] = (byte)((right >>> 24) & 0xff);
		outblock[offout + 1] = (byte)((right >>> 16) & 0xff);
		outblock[offout + 2] = (byte)((right >>> 8) & 0xff);
		outblock[offout + 3] = (byte)(right & 0xff);
		outblock[offout + 4] = (byte)((left >>> 24) & 0xff);
		outblock[offout + 5] = (byte)((left >>> 16) & 0xff);
		outblock[offout + 6] = (byte)((left >>> 8) & 0xff);
		outblock[offout + 7] = (byte)(left & 0xff);
	}

	static void triple(byte[] inblock, int offin, byte[] outblock, int offout, int[] keys,
			DES_SPboxes boxes) {
		// keys must hold 96 ints, 32 for each pass, used in order.
		int work;

		int left = ((inblock[offin + 0] & 0xff) << 24)
					| ((inblock[offin + 1] & 0xff) << 16)
					| ((inblock[offin + 2] & 0xff) << 8) | (inblock[offin + 3] & 0xff);
		int right = ((inblock[offin + 4] & 0xff) << 24)
					| ((inblock[offin + 5] & 0xff) << 16)
					| ((inblock[offin + 6] & 0xff) << 8) | (inblock[offin + 7] & 0xff);
		work = ((left >>> 4) ^ right) & 0x0f0f0f0f;
		right ^= work;
		left ^= (work << 4);
		work = ((left >>> 16) ^ right) & 0x0000ffff;
		right ^= work;
		left ^= (work << 16);
		work = ((right >>> 2) ^ left) & 0x33333333;
		left ^= work;
		right ^= (work << 2);
		work = ((right >>> 8) ^ left) & 0x00ff00ff;
		left ^= work;
		right ^= (work << 8);
		right = (right << 1) | ((right >>> 31) & 1);
		work = (left ^ right) & 0xaaaaaaaa;
		left ^= work;
		right ^= work;
		left = (left << 1) | ((left >>> 31) & 1);
		
		// pre-swap so the first stage starts unswapped
		work = right;
		right = left;
		left = work;
		int keysi = 0;
		for (int iteration = 0; iteration < 3; iteration++) {
			// In the first pass this swap cancels the pre-swap. In later passes it stands in for
			// the previous stage's closing swap, while the final and initial permutations between
			// stages cancel and are skipped.
			work = right;
			right = left;
			left = work;
			for (int round = 0; round < 8; round++) {
				work = (right << 28) | (right >>> 4);
				work ^= keys[keysi++];
				int fval = boxes.SP7[work & 0x3f];
				fval |= boxes.SP5[(work >>> 8) & 0x3f];
				fval |= boxes.SP3[(work >>> 16) & 0x3f];
				fval |= boxes.SP1[(work >>> 24) & 0x3f];
				work = right ^ keys[keysi++];
				fval |= boxes.SP8[work & 0x3f];
				fval |= boxes.SP6[(work >>> 8) & 0x3f];
				fval |= boxes.SP4[(work >>> 16) & 0x3f];
				fval |= boxes.SP2[(work >>> 24) & 0x3f];
				left ^= fval;
				work = (left << 28) | (left >>> 4);
				work ^= keys[keysi++];
				fval = boxes.SP7[work & 0x3f];
				fval |= boxes.SP5[(work >>> 8) & 0x3f];
				fval |= boxes.SP3[(work >>> 16) & 0x3f];
				fval |= boxes.SP1[(work >>> 24) & 0x3f];
				work = left ^ keys[keysi++];
				fval |= boxes.SP8[work & 0x3f];
				fval |= boxes.SP6[(work >>> 8) & 0x3f];
				fval |= boxes.SP4[(work >>> 16) & 0x3f];
				fval |= boxes.SP2[(work >>> 24) & 0x3f];
				right ^= fval;
			}
		}
		right = (right << 31) | (right >>> 1);
		work = (left ^ right) & 0xaaaaaaaa;
		left ^= work;
		right ^= work;
		left = (left << 31) | (left >>> 1);
		work = ((left >>> 8) ^ right) & 0x00ff00ff;
		right ^= work;
		left ^= (work << 8);
		work = ((left >>> 2) ^ right) & 0x33333333;
		right ^= work;
		left ^= (work << 2);
		work = ((right >>> 16) ^ left) & 0x0000ffff;
		left ^= work;
		right ^= (work << 16);
		work = ((right >>> 4) ^ left) & 0x0f0f0f0f;
		left ^= work;
		right ^= (work << 4);
		
		outblock[offout + 0] = (byte)((right >>> 24) & 0xff);
		outblock[offout + 1] = (byte)((right >>> 16) & 0xff);
		outblock[offout + 2] = (byte)((right >>> 8) & 0xff);
		outblock[offout + 3] = (byte) (right & 0xff);
		outblock[offout + 4] = (byte)((left >>> 24) & 0xff);
		outblock[offout + 5] = (byte)((left >>> 16) & 0xff);
		outblock[offout + 6] = (byte)((left >>> 8) & 0xff);
		outblock[offout + 7] = (byte) (left & 0xff);
	}
}
