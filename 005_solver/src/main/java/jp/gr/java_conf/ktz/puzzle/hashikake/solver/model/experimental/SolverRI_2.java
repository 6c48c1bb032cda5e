/*
 * Solves a bridge-building number puzzle held in a Model by deduction. Each number cell gets a
 * record of its clue, the bridges it still owes, and the up to four number cells it can reach.
 * reset must run first: it scans the grid row by row, queues every number cell and builds its
 * record. nextSolute and nextSoluteAll take positions from the front of the queue and call
 * attemptBuild. attemptBuild refreshes the record from its neighbours' records, applies two
 * counting rules, draws bridges by stepping the Model's cells, and puts the position back unless
 * it is finished. updateSolverRecord keeps both ends of a bridge in step by reading the
 * neighbour's record for the reverse direction.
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

public class SolverRI_2 implements SolverHandler {
    /**
     * The four State objects are shared by all instances and serve only as markers compared by
     * identity; their onEnter methods return the same object and are not called here.
     */
    private static final State sStartState = new StartState();
    private static final State sProcessingState = new ProcessState();
    private static final State sBuildDisable = new DisableState();
    private static final State sFinishedState = new FinishState();
    
    
    private static class StartState implements State {
        public State onEnter(StateEventCode inEvent) {
            return this;
        }
    }

    
    private static class ProcessState implements State {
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

    
    /**
     * Tracks one direction out of a number cell: mCount is the bridges drawn so far toward the
     * number cell at mPos, and mState says whether the direction is open, finished or disabled.
     */
    class OppositeRecord {
        int mCount;
        Point mPos;
        Direction mDir;
        State mState = sStartState;
        
        OppositeRecord(Point inPos, Direction inDir) {
            mPos = inPos;
            mDir = inDir;
        }
    }
    
    
    /**
     * Per number cell: mMaxBuildCount is the clue and mResidue the bridges not yet settled.
     * mMaxOppositeCount is the number of filled slots of mOpposite, set once at init, and
     * mOppositeCount the directions still open.
     */
    class SolverRecord {
        Point mPos;
        final int mMaxBuildCount;
        int mResidue;
        int mMaxOppositeCount;
        int mOppositeCount;
        OppositeRecord[] mOpposite = new OppositeRecord[DIRECTIONS.length];
        State mState = sStartState;
        
        SolverRecord(Point inPos, int inCount) {
            mPos = inPos;
            mResidue = inCount;
            mMaxBuildCount = inCount;
        }
    }
    
    
    /**
     * At most two bridges may join two cells in one direction.
     */
    private static final int NUM_PER_DIRECTION = 2;
    /**
     * Keyed by Point, relying on Point value equality so that a freshly built Point finds the
     * stored record.
     */
    private Map mRecords;
    /**
     * Positions still to work on; attemptBuild re-appends unfinished ones, so the queue empties
     * only when every position has finished.
     */
    private List mQueue;
    private Model mModel;
    
    
    private static final Direction[] DIRECTIONS = {
        Direction.NORTH,
        Direction.SOUTH,
        Direction.WEST,
        Direction.EAST,
    };
    

    public SolverRI_2(Model inModel) {
        mModel = inModel;
    }

    
    /**
     * Must run before any solve call. A number cell whose state identity does not parse as an
     * integer aborts with IllegalStateException and leaves the map partly filled.
     */
    public void reset() {
        mQueue = new LinkedList();
        mRecords = new HashMap();
        for (int y = 0; y < mModel.getHeight(); ++y) {
            for (int x = 0; x < mModel.getWidth(); ++x) {
                Point aPos = new Point(x, y);
                if (mModel.isNumberAt(x, y)) {
                    mQueue.add(aPos);
                    int aCount = 0;
                    try {
                        aCount = Integer.parseInt(
                                StateManager.getInstance().findIdentityOf(
                                        mModel.getCurStateAt(aPos.x, aPos.y)));
                        SolverRecord aRec = new SolverRecord(aPos, aCount);
                        initSolverRecord(aRec);
                        mRecords.put(aPos, aRec);
                    } catch (NumberFormatException e) {
                        throw new IllegalStateException("The simbol of Number State cannot be parsed as integer.");
                    }
                }
            }
        }
    }
    

    
    /**
     * Solved once no unfinished position remains queued.
     */
    public boolean isSolute() {
        return mQueue.isEmpty();
    }
    

    
    public void nextSolute() {
        if (isSolute()) return;
        Point aPos = (Point)mQueue.remove(0);
        attemptBuild(aPos.x, aPos.y);
    }
    

    
    /**
     * aCount counts consecutive positions where nothing was built. Each failed position is
     * re-queued, so reaching the queue size means a full pass made no progress. For example, three
     * queued positions failing in turn give aCount 3 == size 3, and the exception is thrown.
     */
    public void nextSoluteAll() throws SolveDiscompleteException {
        if (mQueue.isEmpty()) return;
        int aCount = 0;
        do {
            Point aPos = (Point)mQueue.remove(0);
            if ( ! attemptBuild(aPos.x, aPos.y)) {
                if (mQueue.size() == ++aCount) {
                    throw new SolveDiscompleteException(mQueue.size());
                }
            } else {
                aCount = 0;
            }
        } while ( ! isSolute());
    }

    
    /**
     * Repeats the rules until a pass builds nothing, refreshing the record first so that counts
     * changed by neighbours are seen. Returns true if the cell is finished or any bridge was
     * drawn.
     */
    private boolean attemptBuild(int inX, int inY) {
        Point aPos = new Point(inX, inY);
        SolverRecord aRec = getSolverRecord(aPos);
        boolean aRet = false;
        boolean aBuilt = false;
        do {
            updateSolverRecord(aRec);
            if (isFinishedState(aRec.mState)) return true;
            
            aRet = false;
            // Rule 1: when the residue exceeds what all open directions but one could take, each
            // open direction needs at least aNumPerDir bridges. For example, residue 5 over 3 open
            // directions gives 2 - (6 - 5) = 1 each, and residue 6 gives two each. Closed
            // directions in the loop are rejected inside buildBridge.
            if (available_1(aRec)) {
                int aNumPerDir = NUM_PER_DIRECTION 
                - (aRec.mOppositeCount * NUM_PER_DIRECTION - aRec.mResidue);
                for (int i = 0; i < aRec.mMaxOppositeCount; ++i) {
                    aRet |= buildBridge(aRec, aNumPerDir, i);
                }
            } else if (available_2(aRec)) {
                int aSum = accumulateAroundMax(aRec);
                for (int i = 0; i < aRec.mMaxOppositeCount; ++i) {
                    if (isFinishedState(aRec.mOpposite[i].mState)) continue;
                    SolverRecord aAgainstRec = getSolverRecord(aRec.mOpposite[i].mPos);
                    int aCount = aAgainstRec.mMaxBuildCount;
                    if (aSum - aCount <= aRec.mResidue) {
                        aRet |= buildBridge(aRec, 1, i);
                    }
                }
            }
            aBuilt |= aRet;
        } while (aRet);
        //目的地点の状態に依らず、コア自身の状態がFinishedStateの場合にtrue。
        if ( ! isFinishedState(aRec.mState)) mQueue.add(aPos);
        return aBuilt;
    }

    
    /**
     * Looks up the record and makes sure its neighbours have been scanned; throws
     * IllegalArgumentException for a position that is not a number cell.
     */
    private SolverRecord getSolverRecord(Point inPos) {
        SolverRecord aSolverRec = getSolverRecordSub(inPos);
        initSolverRecord(aSolverRec);
        return aSolverRec;
    }

    
    /**
     * Acts only while the record is in the start state. It fills mOpposite in NORTH, SOUTH, WEST,
     * EAST order with each reachable number cell, so the slots are packed and mMaxOppositeCount is
     * their count. It then moves the record to processing, so later calls do nothing.
     */
    private void initSolverRecord(SolverRecord ioRec) {
        if (isStartState(ioRec.mState)) {
            // 周囲の状態を調査してオブジェクトを初期化する
            for (int i = 0; i < DIRECTIONS.length; ++i) {
                Point aOpposite = new Point();
                if (isBuild(ioRec.mPos, DIRECTIONS[i], aOpposite)) {
                    OppositeRecord aOppRec = new OppositeRecord(aOpposite, DIRECTIONS[i]);
                    ioRec.mOpposite[ioRec.mMaxOppositeCount] = aOppRec;
                    ++ioRec.mMaxOppositeCount;
                }
            }
            ioRec.mOppositeCount = ioRec.mMaxOppositeCount;
            ioRec.mState = sProcessingState;
        } else {
            return;
        }
    }

    
    private SolverRecord getSolverRecordSub(Point inPos) {
        if ( ! mRecords.containsKey(inPos)) {
            throw new IllegalArgumentException(
                    new StringBuffer()
                    .append("The state of specified position is")
                    .append("not NumberState (pos : x = ")
                    .append(inPos.x).append(", y = ").append(inPos.y).append(")")
                    .toString());
        }
        return (SolverRecord)mRecords.get(inPos);
    }

    
    /**
     * True when residue > 2 * (open - 1), that is, when all open directions but one cannot absorb
     * the residue even at two bridges each.
     */
    private boolean available_1(SolverRecord inRec) {
        int aResidue = inRec.mResidue;
        int aOpposite = inRec.mOppositeCount;
        return NUM_PER_DIRECTION > (aOpposite * NUM_PER_DIRECTION - aResidue);
    }

    
    private boolean available_2(SolverRecord inRec) {
        return NUM_PER_DIRECTION >= inRec.mOppositeCount;
    }
    

    /**
     * Walks from the cell next to inStart in inDir. It stops with true at the first number cell,
     * writing its position to outOpposite. It stops with false at the grid edge or at a cell where
     * isTransitAt rejects a bridge parallel to inDir.
     */
    private boolean isBuild(Point inStart, Direction inDir, Point outOpposite) {
        Point aPos = new Point(inStart);
        Point aDiff = inDir.getDifference();
        aPos.translate(aDiff.x, aDiff.y);
        
        // パズル範囲確認
        if ( ! mModel.contains(aPos.x, aPos.y)) return false;
        
        while (mModel.contains(aPos.x, aPos.y)) {
            if (mModel.isNumberAt(aPos.x, aPos.y)) {
                outOpposite.setLocation(aPos.x, aPos.y);
                return true;
            } else {
                StateEventCode aCode = HashikakeStateEventCode.createParallelCode(inDir);
                if ( ! mModel.isTransitAt(aPos.x, aPos.y, aCode)) return false;
            }
            aPos.translate(aDiff.x, aDiff.y);
        }
        return false;
    }

    
    private boolean isStartState(State inState) {
        return inState == sStartState;
    }

    
    private boolean isFinishedState(State inState) {
        return inState == sFinishedState;
    }

    
    private boolean isDisableState(State inState) {
        return inState == sBuildDisable;
    }

    
    /**
     * Raises the bridge between inRec and the neighbour at inIndex to inCount by stepping each
     * cell between them inCount - mCount times. Returns false without changes if the direction is
     * finished, disabled or already at inCount.
     */
    private boolean buildBridge(SolverRecord inRec, int inCount, int inIndex) {
        Point aPos = new Point(inRec.mPos);
        Direction aDir = inRec.mOpposite[inIndex].mDir;
        Point aDiff = aDir.getDifference();
        aPos.translate(aDiff.x, aDiff.y);
        
        // Looked up by direction, so this is the same record as mOpposite[inIndex].
        OppositeRecord aOppRec = getOppositeRecord(inRec, aDir);
        
        // Norms
        if (isFinishedState(aOppRec.mState)) return false; // 既に完成している
        if (isDisableState(aOppRec.mState)) return false; // 既に開発不可になっている
        if (inCount == aOppRec.mCount) return false; // 既に当該指定数で接続されている
        
        StateEventCode aCode = HashikakeStateEventCode.createParallelCode(aDir);
        while ( ! aPos.equals(aOppRec.mPos)) {
            for (int aCount = aOppRec.mCount; aCount < inCount; ++aCount) {
                mModel.nextStateAt(aPos.x, aPos.y, aCode);
            }
            aPos.translate(aDiff.x, aDiff.y);
        }
        aOppRec.mCount = inCount;
        
        // Refreshing the neighbour first lets its current residue decide whether the direction is
        // settled.
        SolverRecord aAgainstRec = getSolverRecord(aOppRec.mPos);
        updateSolverRecord(aAgainstRec);
        // The direction is settled when it holds two bridges, when the neighbour needs no more, or
        // when inCount covers the whole residue. Only then is inCount taken off the residue and
        // the open count lowered. A one-bridge build that settles nothing stays open for a later
        // raise to two.
        if ((NUM_PER_DIRECTION == inCount) 
                || (0 == aAgainstRec.mResidue)
                || (inCount == inRec.mResidue)) {
            aOppRec.mState = sFinishedState;
            inRec.mResidue -= inCount;
            --inRec.mOppositeCount;
            if (inRec.mResidue == 0) {
                inRec.mState = sFinishedState;
            }
        }
        return true;
    }

    
    /**
     * Syncs a record with its neighbours for each open direction. A finished reverse direction on
     * the neighbour finishes this one with the neighbour's count. A finished neighbour finishes it
     * with the count drawn so far, and otherwise the count is copied from the neighbour's side.
     * Residue and open count drop with every direction closed.
     */
    private void updateSolverRecord(SolverRecord inRecord) {
        Point aDummy = new Point();
        int aSum = 0;
        for (int i = 0; i < inRecord.mMaxOppositeCount; ++i) {
            OppositeRecord aOppRec = inRecord.mOpposite[i];
            
            if (isFinishedState(aOppRec.mState) 
                    || isDisableState(aOppRec.mState)) continue;
            
            // 相手側で残りのスロットが無くなった場合、開発不可能とする
            if ( ! isBuild(inRecord.mPos, aOppRec.mDir, aDummy)) {
                aOppRec.mState = sBuildDisable;
                --inRecord.mOppositeCount;
                continue;
            }
            
            SolverRecord aAgainstRec = getSolverRecord(aOppRec.mPos);
            if (isDisableState(aAgainstRec.mState) 
                    || isStartState(aAgainstRec.mState)) continue;

            Direction aInverse = UtilityFuncs.inverseDirection(aOppRec.mDir);
            OppositeRecord aAgainstOppRec = getOppositeRecord(aAgainstRec, aInverse);
            if (isFinishedState(aAgainstOppRec.mState)) {
                aOppRec.mState = sFinishedState;
                aOppRec.mCount = aAgainstOppRec.mCount;
                inRecord.mResidue -= aOppRec.mCount;
                --inRecord.mOppositeCount;
                if (0 == inRecord.mResidue) {
                    inRecord.mState = sFinishedState;
                }
            } else {
                if (isFinishedState(aAgainstRec.mState)) {
                    aOppRec.mState = sFinishedState;
                    --inRecord.mOppositeCount;
                    inRecord.mResidue -= aOppRec.mCount;
                } else {
                    aOppRec.mCount = aAgainstOppRec.mCount;
                    // A record that has already finished takes no more bridges, so a direction
                    // still open on it is disabled instead.
                    if (isFinishedState(inRecord.mState)) {
                        aOppRec.mState = sBuildDisable;
                    } else {
                        aOppRec.mState = sProcessingState;
                    }
                    aSum += aOppRec.mCount;
                }
            }
        }
    }

    
    /**
     * Linear search over the filled slots; returns null when no neighbour lies in inDir.
     */
    private OppositeRecord getOppositeRecord(SolverRecord inRec, Direction inDir) {
        for (int i = 0; i < inRec.mMaxOppositeCount; ++i) {
            if (inRec.mOpposite[i].mDir == inDir) {
                return inRec.mOpposite[i];
            }
        }
        return null;
    }

    
    /**
     * Sums the clues of the neighbours over open directions, refreshing each neighbour's record
     * along the way.
     */
    private int accumulateAroundMax(SolverRecord inRec) {
        int aSum = 0;
        for (int i = 0; i < inRec.mMaxOppositeCount; ++i) {
            if (isFinishedState(inRec.mOpposite[i].mState) 
                    || isDisableState(inRec.mOpposite[i].mState)) continue;
            SolverRecord aAgainstRec = getSolverRecord(inRec.mOpposite[i].mPos);
            updateSolverRecord(aAgainstRec);
            aSum += aAgainstRec.mMaxBuildCount;
        }
        return aSum;
    }
    

}
