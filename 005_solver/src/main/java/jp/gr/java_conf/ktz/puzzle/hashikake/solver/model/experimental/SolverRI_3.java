/*
 * Solves a bridges puzzle held in a Model by repeated local deduction over its numbered cells.
 * Each numbered cell gets a SolverRecord with its remaining bridge count and one OppositeRecord
 * per reachable neighbour. The two ends of a link share the same OppositeRecord object, so a count
 * or state set from one side is seen by the other. Records wait in a queue; each step takes one,
 * applies four rules until none builds, writes bridges into the model as state events, and
 * re-enqueues the record unless it finished. Bridged records merge into chains keyed by their
 * smallest mQueueRef, and reset must run before any solving call.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import java.awt.Point;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.State;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.framework.StateManager;
import jp.gr.java_conf.ktz.puzzle.hashikake.constants.Direction;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.SolveDiscompleteException;
import jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.SolverHandler;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.HashikakeStateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.UtilityFuncs;

public class SolverRI_3 implements SolverHandler {

	/**
	 * Link shared by the records at both ends; mCount is the number of bridges drawn (0 to
	 * NUM_PER_DIRECTION), and mState goes from start to processing to finished, or to disabled
	 * when one end finishes with no bridge on it.
	 */
	static class OppositeRecord {
		int mCount;

		State mState = sStartState;
	}

	static class SolverRecord {
		/**
		 * Chain id: starts as the record's creation order and is overwritten with the smallest id
		 * of the chain it joins in addChainMap.
		 */
		int mQueueRef;

		Point mPos;

		/**
		 * The number written in the cell.
		 */
		final int mMaxBuildCount;

		/**
		 * Bridges still to account for; counts on finished links are subtracted, and finalizing
		 * sets it to 0.
		 */
		int mResidue;

		/**
		 * Count of links still open; decremented when a link finishes or is dropped.
		 */
		int mOppositeCount;

		/**
		 * Indexed like DIRECTIONS; null where no numbered cell is reachable or the link was
		 * dropped.
		 */
		OppositeRecord[] mOpposite = new OppositeRecord[DIRECTIONS.length];

		State mState = sStartState;

		int mPenalty = DIRECTIONS.length * NUM_PER_DIRECTION;

		boolean mAroundChecked = true;

		int mMustBuildIndex = Integer.MIN_VALUE;

		SolverRecord(int inQueueRef, Point inPos, int inCount) {
			mQueueRef = inQueueRef;
			mPos = inPos;
			mResidue = inCount;
			mMaxBuildCount = inCount;
		}

		public String toString() {
			StringBuffer aBuffer = new StringBuffer();
			aBuffer.append("count = ").append(mOppositeCount).append("residue = ")
					.append(mResidue).append("pos").append(mPos);
			return aBuffer.toString();
		}
	}

	/**
	 * Singleton marker states, compared by identity in the isXxxState helpers.
	 */
	private static final State sStartState = new StartState();

	private static final State sProcessingState = new ProcessState();

	private static final State sBuildDisableState = new DisableState();

	private static final State sFinishedState = new FinishState();

	/**
	 * Most bridges allowed between one pair of cells.
	 */
	private static final int NUM_PER_DIRECTION = 2;

	/**
	 * Keyed by Point, whose equals and hashCode use its coordinates, so any Point with the same x
	 * and y finds the record.
	 */
	private Map mRecords;

	private QueueIF mQueue;

	/**
	 * Chain id to the list of records joined by bridges; a record with no bridge gets a
	 * one-element list on first lookup.
	 */
	private Map/* <Integer, List(SolverRecord)> */mChainMap;

	private Model mModel;

	/**
	 * Steps left in the current pass over the queue; at 0 it is reset to the queue size, which
	 * only drives the log line.
	 */
	private int mLap;

	private Point mCurPos;

	/**
	 * This order fixes the index used in every mOpposite and aAroundPos array.
	 */
	private static final Direction[] DIRECTIONS = { Direction.NORTH,
			Direction.SOUTH, Direction.WEST, Direction.EAST };

	public SolverRI_3(Model inModel) {
		mModel = inModel;
	}

	public void reset() {
		initRecords();
		mLap = 0;
	}

	/**
	 * Ids follow discovery order: updating one record creates records for its reachable neighbours
	 * before the scan reaches them.
	 */
	private void initRecords() {
		mRecords = new HashMap();
		mChainMap = new HashMap();
		mQueue = new Queue_1();
		for (int y = 0; y < mModel.getHeight(); y++) {
			for (int x = 0; x < mModel.getWidth(); x++) {
				if (mModel.isNumberAt(x, y)) {
					Point aPos = new Point(x, y);
					SolverRecord aRec = getSolverRecord(aPos);
					updateSolverRecord(aRec);
					mQueue.enqueue(aRec);
				}
			}
		}
	}

	/**
	 * Solved means the queue is empty; attemptBuild re-enqueues only unfinished records.
	 */
	public boolean isSolute() {
		return mQueue.isEmpty();
	}

	public void nextSolute() {
		if (isSolute()) {
			return;
		}
		if (nextSoluteSub()) {
			System.out.println("build OK. at " + mCurPos);
		}
	}

	/**
	 * Returns true when the dequeued record built or finished, or the queue ran out; false when no
	 * rule built.
	 */
	private boolean nextSoluteSub() {
		if (0 == mLap) {
			mLap = mQueue.size();
			System.out.println("queue sorted. (" + mLap + " leaves.)");
		}
		mLap--;

		SolverRecord aRec = null;
		// Records finished by a neighbour's update can still sit in the queue and are dropped
		// here.
		do {
			if (mQueue.isEmpty()) {
				return true;
			}
			aRec = (SolverRecord) mQueue.dequeue();
		} while (isFinishedState(aRec.mState));

		mCurPos = aRec.mPos;
		return attemptBuild(aRec);
	}

	/**
	 * Gives up when failures in a row reach twice the queue size: with 5 queued records, the tenth
	 * consecutive step without a build throws SolveDiscompleteException carrying 5.
	 */
	public void nextSoluteAll() throws SolveDiscompleteException {
		int aLoopCount = 0;
		long t1 = System.currentTimeMillis();
		try {
			if (mQueue.isEmpty()) {
				return;
			}
			int aCount = 0;
			do {
				aLoopCount++;
				if (!nextSoluteSub()) {
					if (mQueue.size() * 2 <= ++aCount) {
						throw new SolveDiscompleteException(mQueue.size());
					}
				} else {
					aCount = 0;
				}
			} while (!isSolute());
		} finally {
			long t2 = System.currentTimeMillis();
			System.out.println("loop count : " + aLoopCount + "("
					+ (t2 - t1) + " msec elapsed)");
		}
	}

	/**
	 * One round's snapshot: mAroundMax sums the reachable neighbours' residues, mAroundPos holds
	 * their positions by direction index, null where none.
	 */
	static class SolverInfo {
		SolverRecord mRec;

		int mAroundMax;

		Point mAroundPos[];

		SolverInfo(SolverRecord inRec, int inAroundMax, Point[] inAroundPos) {
			mRec = inRec;
			mAroundMax = inAroundMax;
			mAroundPos = inAroundPos;
		}
	}

	/**
	 * ひとつのレコードに対して<br>
	 * 完成するか，これ以上作れなくなるまで作る．<br>
	 */
	private boolean attemptBuild(SolverRecord inRec) {
		// Rounds repeat with a fresh update until one builds nothing; returns true once the record
		// finishes, otherwise whether any round built.
		boolean aRet = false;
		boolean aBuilt = false;
		do {
			updateSolverRecord(inRec);

			if (isFinishedState(inRec.mState)) {
				return true;
			}

			aRet = false;
			Point[] aAroundPos = new Point[DIRECTIONS.length];
			int aSum = getAroundMax(inRec, aAroundPos);
			SolverInfo aInfo = new SolverInfo(inRec, aSum, aAroundPos);

			// A later rule runs only when earlier ones built nothing in this round.
			aRet |= build_1(aInfo);
			if (!aRet) {
				aRet |= build_2(aInfo);
			}
			if (!aRet) {
				aRet |= build_3(aInfo);
			}
			if (!aRet) {
				aRet |= build_4(aInfo);
			}
			aBuilt |= aRet;

			if (aRet) {
				/*
				 * pos に架けたとき，他のポジションと角を並べたとき交差する場合 NumberState である可能性があるなら
				 * SolverRecord を取得し，状態を更新する．
				 */
				Point[] aDiagonal = { new Point(1, 1), new Point(-1, 1),
						new Point(1, -1), new Point(-1, -1) };

				// Each offset is undone after use, so aDiaPos is back at the centre before the
				// next diagonal; getSolverRecord stores a copy, so moving aDiaPos leaves map keys
				// intact.
				Point aDiaPos = new Point(inRec.mPos);
				for (int i = 0; i < aDiagonal.length; i++) {
					aDiaPos.translate(aDiagonal[i].x, aDiagonal[i].y);
					if (mModel.isNumberAt(aDiaPos.x, aDiaPos.y)) {
						SolverRecord aDiaRec = getSolverRecord(aDiaPos);
						updateSolverRecord(aDiaRec);
					}
					aDiaPos.translate(-aDiagonal[i].x, -aDiagonal[i].y);
				}
			}

		} while (aRet);
		if (!isFinishedState(inRec.mState)) {
			mQueue.enqueue(inRec);
		}
		return aBuilt;
	}

	/**
	 * 残り数 - 上下の最大残り数 が小さい方向を作る．（いくつ作れるかはそれ以下）<br>
	 */
	private boolean build_1(SolverInfo inInfo) {
		int aResidue = inInfo.mRec.mResidue;
		int aOpposite = inInfo.mRec.mOppositeCount;
		// Least bridges each open link must carry: all links at the maximum give mOppositeCount*2,
		// and the surplus over the residue comes off one link's maximum. Example: residue 7 over 4
		// links gives 2-(8-7)=1; residue 8 gives 2; residue 5 gives -1, so nothing is built.
		int aNumPerDir = NUM_PER_DIRECTION - ((aOpposite * NUM_PER_DIRECTION) - aResidue);
		boolean aRet = false;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if ((null != inInfo.mRec.mOpposite[i]) && (0 < aNumPerDir)) {
				if (aNumPerDir > (inInfo.mRec.mOpposite[i].mCount)) {
					aRet |= buildBridge(inInfo.mRec, aNumPerDir, i);
				}
			}
		}
		return aRet;
	}

	/**
	 * 接続先のパターンが一つのとき架ける．<br>
	 */
	private boolean build_2(SolverInfo inInfo) {
		// An unbridged link gets one bridge when the other neighbours' residues together fall
		// below this residue. Example: residue 3 with neighbours of residue 1 and 4 gives
		// aroundMax 5; for the 4 side 5-4=1<3, so one bridge; for the 1 side 5-1=4 is not below 3.
		boolean aRet = false;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if ((null != inInfo.mRec.mOpposite[i])
					&& (0 == inInfo.mRec.mOpposite[i].mCount)) {
				SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
				if ((inInfo.mAroundMax - aAgainstRec.mResidue) < inInfo.mRec.mResidue) {
					aRet |= buildBridge(inInfo.mRec, 1, i);
				}
			}
		}
		return aRet;
	}

	/**
	 * 接続先が一つのところから先へ戻れない場合，<br>
	 * それ以外のつもりで残数の合計が自分の残数と等しい場合 戻れない部分にかける．
	 */
	private boolean build_3(SolverInfo inInfo) {
		// getChainList also registers a one-element chain if the record has none.
		Integer aRefID = new Integer(inInfo.mRec.mQueueRef);
		List aList = getChainList(aRefID, inInfo.mRec);
		boolean aRet = false;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if (null != inInfo.mAroundPos[i]) {
				SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
				if ((inInfo.mAroundMax - aAgainstRec.mResidue) == inInfo.mRec.mResidue) {
					aRet |= attemptBuildLater(i, aList, inInfo);
				}
			}
		}
		return aRet;
	}

	/**
	 * 残りの接続先も合わせて接続できる数が自分の残数と等しい場合にかける．
	 */
	private boolean attemptBuildLater(int inIndex, List inChainList,
			SolverInfo inInfo) {
		// aSize starts at 1 for this record and grows with each other neighbour already in its
		// chain; isolated neighbours (one-element chains) only add their residue.
		int aSum = 0;
		int aSize = 1;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if ((null != inInfo.mAroundPos[i]) && (i != inIndex)) {
				SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
				Integer aAgainstRefID = new Integer(aAgainstRec.mQueueRef);
				List aAgainstList = getChainList(aAgainstRefID, aAgainstRec);
				if ((inInfo.mRec.mQueueRef == aAgainstRec.mQueueRef)
						&& (inChainList.size() <= DIRECTIONS.length)) {
					aSize++;
					aSum += aAgainstRec.mResidue;
				} else if (1 == aAgainstList.size()) {
					aSum += aAgainstRec.mResidue;
				}
			}
		}
		// Example: lone record with residue 2 and an isolated neighbour of residue 2 besides
		// inIndex gives aSize 1, chain size 1 and sum 2, so one bridge goes towards inIndex.
		if ((inChainList.size() == aSize) && (aSum == inInfo.mRec.mResidue)) {
			return buildBridge(inInfo.mRec, 1, inIndex);
		}
		return false;
	}

	/**
	 * 接続先にかける．もし，接続先から接続されないと駄目 になる方向ならかける．
	 */
	private boolean build_4(SolverInfo inInfo) {
		boolean aRet = false;
		// aSum is what the neighbours can still take; when it equals the residue each neighbour
		// gets its full capacity, otherwise only directions the rest cannot cover get one bridge.
		int aSum = getEffectiveAroundMax(inInfo);
		int aResidue = inInfo.mRec.mResidue;
		for (int i = 0; i < DIRECTIONS.length; i++) {

			if (null != (inInfo.mAroundPos[i])) {
				SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
				// Neighbour's capacity here: its number minus bridges on its other links, capped
				// at 2; the reference comparison picks out the link shared with this cell.
				int aCount = aAgainstRec.mMaxBuildCount;

				// aCount が自分に来てる橋の数より大きい場合はそれを引く
				for (int j = 0; j < DIRECTIONS.length; j++) {
					if (null != aAgainstRec.mOpposite[j]) {
						if (inInfo.mRec.mOpposite[i] != aAgainstRec.mOpposite[j]) {
							aCount = aCount - aAgainstRec.mOpposite[j].mCount;
						}
					}
				}
				if (aCount > NUM_PER_DIRECTION) {
					aCount = NUM_PER_DIRECTION;
				}

				// but 有効接続数が相手の残り数より大きかったら
				// 1 つずつすすませる
				if (aSum != aResidue) {
					// Example: residue 3 and two neighbours of capacity 2 give aSum 4; 4-2=2<3 so
					// the first gets one bridge, then aSum 3, residue 2, and 3-2=1<2 gives the
					// second one too.
					if ((aSum - aCount) < aResidue) {
						aCount = 1;
					} else {
						continue;
					}
				}

				// aSum and aResidue drop by aCount even if buildBridge declines.
				if (0 == inInfo.mRec.mOpposite[i].mCount) {
					aRet |= buildBridge(inInfo.mRec, aCount, i);
					aSum -= aCount;
					aResidue -= aCount;
				}
			}
		}
		return aRet;
	}

	/**
	 * 接続先の接続残数の限界の合計 ただし，NUM_PER_DIRECTION より大きい数は 切り捨て．
	 */
	private int getEffectiveAroundMax(SolverInfo inInfo) {
		// Example: a neighbour numbered 4 with one bridge to a third cell adds 4-1=3, capped to 2.
		int aSum = 0;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if (null != (inInfo.mAroundPos[i])) {
				SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
				int aCount = aAgainstRec.mMaxBuildCount;

				// aCount が自分に来てる橋の数より大きい場合はそれを引く
				for (int j = 0; j < DIRECTIONS.length; j++) {
					if (null != aAgainstRec.mOpposite[j]) {
						if (inInfo.mRec.mOpposite[i] != aAgainstRec.mOpposite[j]) {
							aCount = aCount - aAgainstRec.mOpposite[j].mCount;
						}
					}
				}
				if (aCount > NUM_PER_DIRECTION) {
					aCount = NUM_PER_DIRECTION;
				}
				aSum += aCount;
			}
		}
		return aSum;
	}

	/**
	 * First request creates the record with id equal to the record count so far and the count
	 * parsed from the cell's state identity; throws for non-number cells or non-integer
	 * identities.
	 */
	private SolverRecord getSolverRecord(Point inPos) {
		if (mRecords.containsKey(inPos)) {
			return (SolverRecord) mRecords.get(inPos);
		}
		if (mModel.isNumberAt(inPos.x, inPos.y)) {
			int aCount = Integer.MIN_VALUE;
			// Copy kept so callers may move their Point without changing the map key.
			Point aPos = new Point(inPos);
			try {
				aCount = Integer.parseInt(StateManager.getInstance()
						.findIdentityOf(mModel.getCurStateAt(aPos.x, aPos.y)));
			} catch (NumberFormatException e) {
				throw new IllegalStateException(
						"The simbol of Number State cannot be parsed as integer.");
			}
			SolverRecord aRec = new SolverRecord(mRecords.size(), aPos, aCount);
			mRecords.put(aPos, aRec);
			return aRec;
		} else {
			throw new IllegalArgumentException(
					"The state of specified position is"
							+ "not NumberState (pos : x = " + inPos.x
							+ ", y = " + inPos.y + ")");
		}
	}

	/**
	 * Steps from the cell next to inStart while cells accept the parallel event; true with
	 * outOpposite set at the first numbered cell, false if the walk leaves the grid or meets a
	 * refusing cell.
	 */
	private boolean isBuild(Point inStart, Direction inDir, Point outOpposite) {
		Point aPos = new Point(inStart);
		Point aDiff = inDir.getDifference();
		aPos.translate(aDiff.x, aDiff.y);
		boolean aWillNext = mModel.contains(aPos.x, aPos.y);
		if (!aWillNext) {
			return false;
		}
		do {
			if (mModel.isNumberAt(aPos.x, aPos.y)) {
				outOpposite.setLocation(aPos.x, aPos.y);
				return true;
			}
			StateEventCode aCode = HashikakeStateEventCode
					.createParallelCode(inDir);

			if (mModel.isTransitAt(aPos.x, aPos.y, aCode)) {
				aPos.translate(aDiff.x, aDiff.y);
			} else {
				return false;
			}
		} while (mModel.contains(aPos.x, aPos.y));
		return false;
	}

	private boolean isStartState(State inState) {
		return inState == sStartState;
	}

	private boolean isFinishedState(State inState) {
		return inState == sFinishedState;
	}

	private boolean isDisableState(State inState) {
		return inState == sBuildDisableState;
	}

	private boolean isProcessState(State inState) {
		return inState == sProcessingState;
	}

	/**
	 * Returns false unchanged when there is no link, it is finished or already at inCount.
	 */
	private boolean buildBridge(SolverRecord inRec, int inCount, int inIndex) {
		Point aPos = new Point(inRec.mPos);
		OppositeRecord aOppRec = inRec.mOpposite[inIndex];
		if (null == aOppRec) {
			return false;
		}
		if (isFinishedState(aOppRec.mState)) {
			return false;
		}
		if (inCount == aOppRec.mCount) {
			return false;
		}
		Direction aDirection = DIRECTIONS[inIndex];
		StateEventCode aCode = HashikakeStateEventCode
				.createParallelCode(aDirection);
		Point aDiff = aDirection.getDifference();
		aPos.translate(aDiff.x, aDiff.y);
		while (!mModel.isNumberAt(aPos.x, aPos.y)) {
			// Sends inCount minus the current count events to each cell in between; going from 1
			// to 2 sends one per cell.
			for (int aCount = aOppRec.mCount; aCount < inCount; aCount++) {
				mModel.nextStateAt(aPos.x, aPos.y, aCode);
			}
			aPos.translate(aDiff.x, aDiff.y);
		}
		aOppRec.mCount = inCount;

		// Then joins the two chains and updates the far record, which may finish it.
		SolverRecord aAgainstRec = getSolverRecord(aPos);
		addChainMap(inRec, aAgainstRec);
		updateSolverRecord(aAgainstRec);
		return true;
	}

	/**
	 * Joins two chains under the smaller id: ids 3 and 7 make all of chain 7 move into list 3,
	 * take id 3, and key 7 is removed.
	 */
	private void addChainMap(SolverRecord inRec, SolverRecord inAgainstRec) {
		if (inRec.mQueueRef == inAgainstRec.mQueueRef) {
			return;
		}
		Integer aRefID = new Integer(inRec.mQueueRef);
		List aList = getChainList(aRefID, inRec);
		Integer aAgainstRefID = new Integer(inAgainstRec.mQueueRef);
		List aAgainstList = getChainList(aAgainstRefID, inAgainstRec);
		if (inRec.mQueueRef < inAgainstRec.mQueueRef) {
			mergeChainList(aList, aAgainstList, aRefID);
			mChainMap.remove(aAgainstRefID);
		} else {
			mergeChainList(aAgainstList, aList, aAgainstRefID);
			mChainMap.remove(aRefID);
		}
	}

	private List getChainList(Integer inKey, SolverRecord inRec) {
		List aList = (List) mChainMap.get(inKey);
		if (null == aList) {
			aList = new LinkedList();
			aList.add(inRec);
			mChainMap.put(inKey, aList);
		}
		return aList;
	}

	private void mergeChainList(List inList1, List inList2, Integer inKey) {
		int aRefID = inKey.intValue();
		while (!inList2.isEmpty()) {
			SolverRecord aRec = (SolverRecord) inList2.remove(0);
			aRec.mQueueRef = aRefID;
			inList1.add(aRec);
		}
		mChainMap.put(inKey, inList1);
	}

	/**
	 * If a finishing record empties its chain while other chains remain, that group is cut off and
	 * IllegalStateException is thrown.
	 */
	private void removeChainMap(SolverRecord inRec) {
		Integer aRefID = new Integer(inRec.mQueueRef);
		List aList = (List) mChainMap.get(aRefID);
		if (null == aList) {
			return;
		}
		aList.remove(inRec);
		if ((mChainMap.size() > 1) && (aList.isEmpty())) {
			throw new IllegalStateException(
					"The building bridge has separated.");
		}
	}

	/**
	 * Rechecks each direction against the board, creating, dropping, reviving or closing the
	 * shared link.
	 */
	private void updateSolverRecord(SolverRecord inRec) {
		if (isFinishedState(inRec.mState)) {
			return;
		}
		if (isStartState(inRec.mState)) {
			initSolverRecord(inRec);
		}
		int aSum = 0;
		Point aOpposite = new Point();
		for (int i = 0; i < DIRECTIONS.length; i++) {
			aOpposite.setLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
			OppositeRecord aOppRec = inRec.mOpposite[i];
			if (isBuild(inRec.mPos, DIRECTIONS[i], aOpposite)) {
				SolverRecord aAgainstRec = getSolverRecord(aOpposite);

				if (null == aOppRec) {
					if (!isFinishedState(aAgainstRec.mState)) {
						initOppositeRecord(inRec, aAgainstRec, i);
					}

				} else if (isDisableState(aOppRec.mState)) {
					/*
					 * oppRec が架けれないと判断されたが，相手のレコードが
					 * 完成？,進行中？,まだ何もしてないか で処理をかえる．
					 */
					if (isFinishedState(aAgainstRec.mState)) {
						// Neighbour finished without bridging here, so this direction is gone.
						inRec.mOpposite[i] = null;
						aOppRec = null;
						inRec.mOppositeCount--;
					} else {
						initOppositeRecord(inRec, aAgainstRec, i);
					}

				} else if (isProcessState(aOppRec.mState)) {
					/*
					 * oppRec で相手が完成したことが伝わってくる．
					 */
					if (isFinishedState(aAgainstRec.mState)) {
						// These bridges are fixed, so they leave the residue.
						inRec.mResidue -= aOppRec.mCount;
						inRec.mOppositeCount--;
						aOppRec.mState = sFinishedState;
					}
				}

				// ここで，SolverRecord を再取得して最新の情報にする．
				aAgainstRec = getSolverRecord(aOpposite);

				// A link at 2 bridges is closed by updateOppositeRecord and leaves the residue;
				// lower counts add to aSum.
				if ((null != aOppRec) && !isDisableState(aOppRec.mState)
						&& !isFinishedState(aOppRec.mState)) {
					updateOppositeRecord(inRec, aAgainstRec, aOppRec);
					if (!isFinishedState(aOppRec.mState)) {
						aSum += aOppRec.mCount;
					}
				}
			} else {
				if (null != aOppRec) {
					inRec.mOpposite[i] = null;
					aOppRec = null;
					inRec.mOppositeCount--;
				}
			}
		}
		// Example: residue 3 with links of 2 and 1: the 2-link closes, residue becomes 1, aSum 1,
		// so the record finishes.
		if ((aSum == inRec.mResidue) || 0 == inRec.mOppositeCount
				|| 0 == inRec.mResidue) {
			finalizeOppositeRecordAll(inRec);
		}
	}

	private void finalizeOppositeRecordAll(SolverRecord inRec) {
		inRec.mResidue = 0;
		inRec.mState = sFinishedState;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			finalizeOppositeRecord(inRec, i);
		}
		removeChainMap(inRec);
	}

	/**
	 * Start-state links become disabled and are dropped here; the neighbour keeps the object and
	 * sees the disabled state on its next update. Finished links are the only case not
	 * decremented.
	 */
	private void finalizeOppositeRecord(SolverRecord inRec, int inIndex) {
		if (null != inRec.mOpposite[inIndex]) {
			if (isStartState(inRec.mOpposite[inIndex].mState)) {
				inRec.mOpposite[inIndex].mState = sBuildDisableState;
				inRec.mOpposite[inIndex] = null;
			} else if (isFinishedState(inRec.mOpposite[inIndex].mState)) {
				return;
			}
			inRec.mOppositeCount--;
		}
	}

	private void updateOppositeRecord(SolverRecord inRec,
			SolverRecord inAgainst, OppositeRecord inOppRec) {
		// Both ends lose the 2 at once; the far end then sees the shared link finished and does
		// not subtract again.
		if (isFinishedState(inOppRec.mState)) {
			return;
		}
		if (NUM_PER_DIRECTION == inOppRec.mCount) {
			inOppRec.mState = sFinishedState;
			inRec.mResidue -= inOppRec.mCount;
			inRec.mOppositeCount--;
			inAgainst.mResidue -= inOppRec.mCount;
			inAgainst.mOppositeCount--;
		} else if (0 < inOppRec.mCount) {
			inOppRec.mState = sProcessingState;
		}
	}

	/**
	 * Leaving start state makes this run once per record.
	 */
	private void initSolverRecord(SolverRecord inRec) {
		Point aOpposite = new Point();
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if ((null == inRec.mOpposite[i])
					&& isBuild(inRec.mPos, DIRECTIONS[i], aOpposite)) {
				SolverRecord aAgainstRec = getSolverRecord(aOpposite);
				initOppositeRecord(inRec, aAgainstRec, i);
			}
		}
		inRec.mState = sProcessingState;
	}

	private void initOppositeRecord(SolverRecord inRec, SolverRecord inAgainst,
			int inIndex) {
		Direction aInverse = UtilityFuncs.inverseDirection(DIRECTIONS[inIndex]);
		int aIndex = getDirectionToIndex(aInverse);

		// Reusing the neighbour's link keeps one object per pair; its open count rises only when
		// the link is new.
		OppositeRecord aOppRec = inAgainst.mOpposite[aIndex];
		if (null == aOppRec) {
			aOppRec = new OppositeRecord();
			inAgainst.mOpposite[aIndex] = aOppRec;
			inAgainst.mOppositeCount++;
		}
		inRec.mOpposite[inIndex] = aOppRec;
		inRec.mOppositeCount++;
	}

	private int getDirectionToIndex(Direction inDirection) {
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if (DIRECTIONS[i] == inDirection) {
				return i;
			}
		}
		throw new IllegalArgumentException("Direction, " + inDirection
				+ "is illegal.");
	}

	private int getAroundMax(SolverRecord inRec, Point[] outAgainstPos) {
		int aSum = 0;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if (null != inRec.mOpposite[i]) {
				if (!isFinishedState(inRec.mOpposite[i].mState)) {
					// Fresh Point per direction because each is stored in outAgainstPos.
					Point aOpposite = new Point();
					if (isBuild(inRec.mPos, DIRECTIONS[i], aOpposite)) {
						SolverRecord aAgainstRec = getSolverRecord(aOpposite);
						aSum += aAgainstRec.mResidue;
						outAgainstPos[i] = aOpposite;
					}
				}
			}
		}
		return aSum;
	}

	/**
	 * 未接続で，他の接続先だけでは残数を満たせない方向の番号を返す．
	 */
	private int getMustConnectDirectionIndex(SolverRecord inRec) {
		// First unbridged direction whose neighbour is needed because the others' residues sum to
		// no more than this residue; Integer.MIN_VALUE means none.
		Point[] aOpposites = new Point[DIRECTIONS.length];
		int aSum = getAroundMax(inRec, aOpposites);
		for (int i = 0; i < DIRECTIONS.length; i++) {
			if (null != aOpposites[i]) {
				SolverRecord aAgainstRec = getSolverRecord(aOpposites[i]);
				if (((aSum - aAgainstRec.mResidue) <= inRec.mResidue)
						&& (0 == inRec.mOpposite[i].mCount)) {
					return i;
				}
			}
		}
		return Integer.MIN_VALUE;
	}

	private static class ProcessState implements State {
		public State onEnter(StateEventCode inEvent) {
			return this;
		}
	}

	private static class StartState implements State {
		public State onEnter(StateEventCode inEvent) {
			return this;
		}
	}

	private static class DisableState implements State {
		public State onEnter(StateEventCode inEvent) {
			return this;
		}
	}

	private static class FinishState implements State {
		public State onEnter(StateEventCode inEvent) {
			return this;
		}
	}
}
