/*
 * Solves a bridge-placing puzzle on the cells of a Model, with one SolverRecord per numbered
 * island. initRecords builds the records and queues them. Each step dequeues an unfinished island
 * and has attemptBuild apply four deduction patterns, which place bridges by stepping cell states
 * along the path to a neighbouring island. Each pair of linked islands shares one OppositeRecord,
 * so a bridge count or state change made from one side is seen by the other. mChainMap groups
 * islands joined by bridges; updateSolverRecord decides when an island is finished.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.solver.model.experimental;

import java.awt.Point;
import java.util.Comparator;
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

/**
 * reset must run before the other SolverHandler methods, because only initRecords creates mQueue,
 * mRecords and mChainMap.
 */
public class SolverRI_4 implements SolverHandler
{
    // 内部的な小レコード
    static class OppositeRecord
    {
        /**
         * Number of bridges on this link. buildBridge raises it toward a target, and
         * updateOppositeRecord closes the link once it reaches NUM_PER_DIRECTION.
         */
        int mCount;
        /**
         * Moves to sProcessingState once the link carries a bridge, and to sFinishedState at two
         * bridges or when the far island finishes. It becomes sBuildDisableState when its island
         * finishes with no bridge on it.
         */
        State mState = sStartState;
    }

    // 内部的なレコード
    static class SolverRecord
    {
        /**
         * Starts as the creation index (mRecords.size()) and is later overwritten by addChainMap
         * with the lowest index of the bridge-connected group.
         */
        int mQueueRef;
        /**
         * The island's own number, kept unchanged; HashikakeSolverPattern4 uses it to work out a
         * neighbour's spare capacity.
         */
        final int mMaxBuildCount;
        Point mPos;
        /**
         * Bridges still to account for. Counts on finished links are subtracted, but bridges on
         * links still in progress are not.
         */
        int mResidue;
        /**
         * Number of links currently held in mOpposite (or already closed); it is incremented and
         * decremented alongside it.
         */
        int mOppositeCount; 
        /**
         * Indexed like DIRECTIONS; a null slot means no usable path in that direction.
         */
        OppositeRecord[] mOpposite = new OppositeRecord[DIRECTIONS.length];
        State mState = sStartState;
        /**
         * Grows by PENALTY_WEIGHT each time attemptBuild requeues the island unfinished, and
         * shrinks when a link finishes; it feeds the comparator score.
         */
        int mPenalty = 0;

        SolverRecord(int inQueueRef, Point inPos, int inCount)
        {
            mQueueRef = inQueueRef;
            mPos = inPos;
            mResidue = inCount;
            mMaxBuildCount = inCount;
        }

        public String toString()
        {
            return new StringBuffer()
                .append("count = ")
                .append(mOppositeCount)
                .append("residue = ")
                .append(mResidue)
                .append("pos")
                .append(mPos)
                .toString();
        }
    }

    // 内部的な状態
    private static final State sStartState = new StartState();
    /**
     * The four states are singletons that serve as markers, compared by reference in the is…State
     * helpers.
     */
    private static final State sProcessingState = new ProcessState();
    private static final State sBuildDisableState = new DisableState();
    private static final State sFinishedState = new FinishState();
    /**
     * The array position of each direction is the index used by mOpposite and mAroundPos.
     */
    private static final Direction[] DIRECTIONS = {
            Direction.NORTH
            , Direction.SOUTH
            , Direction.WEST
            , Direction.EAST
    };
    /**
     * Most bridges a single link may carry.
     */
    private static final int NUM_PER_DIRECTION = 2;
    /**
     * 4 directions times 2 gives a penalty step of 8.
     */
    private static final int PENALTY_WEIGHT = DIRECTIONS.length * NUM_PER_DIRECTION;
    /**
     * Keyed by Point coordinates; getSolverRecord stores a copy, so callers may keep mutating
     * their own Point.
     */
    private Map mRecords;
    private QueueIF mQueue;
    /**
     * Maps a group id (mQueueRef) to the list of records in that bridge-connected group.
     */
    private Map mChainMap; //連結したブリッジを記録する
    private Model mModel;
    /**
     * Steps left in the current pass over the queue; when it hits 0 a new pass begins.
     */
    private int mLap;
    private Point mCurPos;
    /**
     * Tried in this order; attemptBuild stops at the first pattern that places a bridge.
     */
    private SolverPattern[] mPatterns = new SolverPattern[] {
            new HashikakeSolverPattern1()
            , new HashikakeSolverPattern2()
            , new HashikakeSolverPattern3()
            , new HashikakeSolverPattern4()
    };
    
    public SolverRI_4(Model inModel)
    {
        mModel = inModel;
    }
    
    
    /**
     * Rebuilds all solver state from the model's current cells and starts a fresh pass.
     */
    public void reset()
    {
        initRecords();
        mLap = 0;
    }
    

    /**
     * Scans rows top to bottom. updateSolverRecord may create records for neighbours ahead of the
     * scan, so mQueueRef values follow creation order, not scan order.
     */
    private void initRecords()
    {
        mRecords = new HashMap();
        mChainMap = new HashMap();
        mQueue = new Queue_2(new SolverRecordComparator());
        for(int y = 0; y < mModel.getHeight(); y++) {
            for(int x = 0; x < mModel.getWidth(); x++) {
                if( mModel.isNumberAt(x, y) ) {
                    Point aPos = new Point(x, y);
                    // A record may already be finished by updateSolverRecord here; it is still
                    // enqueued and later skipped on dequeue.
                    SolverRecord aRec = getSolverRecord(aPos);
                    updateSolverRecord(aRec);
                    mQueue.enqueue(aRec);
                } else {
                    continue;
                }
            }
        }
    }

    
    /* = SolverHandler実装 ========================================== */
    
    public boolean isSolute()
    {
        // The queue empties only as finished islands are dropped, so an empty queue means every
        // island is done.
        return mQueue.isEmpty();
    }


    /**
     * Performs one solving step and logs the island position whenever that step placed a bridge.
     */
    public void nextSolute()
    {
        if( isSolute() ) {
            return;
        }
        if( nextSoluteSub() ) {
            System.out.println(new StringBuffer().append("build OK. at ").append(mCurPos).toString());
        }
    }


    /**
     * @return インターバル中に一度でもブリッジを生成していたら true
     */
    private boolean nextSoluteSub()
    {
        // At the start of each pass, mLap is set to the current queue size, and shift(null) is
        // called on the queue before that pass's steps run.
        if( 0 == mLap ) {
            mLap = mQueue.size();
            mQueue.shift(null);
            System.out.println(new StringBuffer().append("queue sorted. (").append(mLap).append(" leaves.)").toString());
        }
        mLap--;
        
        SolverRecord aRec = null;
        // Finished records left in the queue are discarded here rather than removed when they
        // finish.
        do {
            if( mQueue.isEmpty() ) {
                // Running out of records counts as progress, so nextSoluteAll stops rather than
                // counting a failed step.
                return true;
            }
            aRec = (SolverRecord) mQueue.dequeue();
        } while( isFinishedState(aRec.mState) );
        mCurPos = aRec.mPos;
        return attemptBuild(aRec);
    }
    
    
    /**
     * Repeats single steps until the queue is empty, or gives up when progress stalls.
     */
    public void nextSoluteAll() throws SolveDiscompleteException
    {
        int aLoopCount = 0;
        long t1 = System.currentTimeMillis();
        try {
            if( mQueue.isEmpty() ) {
                return;
            }
            int aCount = 0;
            do {
                aLoopCount++;
                if( !nextSoluteSub() ) {
                    // aCount counts consecutive steps without a bridge. With 5 queued islands, the
                    // 10th fruitless step in a row throws, carrying the queue size.
                    if( mQueue.size() * 2 <= ++aCount ) {
                        throw new SolveDiscompleteException( mQueue.size() );
                    }
                } else {
                    aCount = 0;
                }
            } while( !isSolute() );
        } finally {
            // Runs on success and on the thrown exception alike, logging the loop count and
            // elapsed milliseconds.
            long t2 = System.currentTimeMillis();
            System.out.println(new StringBuffer()
                    .append("loop count : ")
                    .append(aLoopCount)
                    .append("(")
                    .append(t2 - t1)
                    .append(" msec elapsed)")
                    .toString());
        }
    }
    
    /* 内部操作 */
    
    /**
     * @return インターバル中に一度でもブリッジを生成していたら true
     */
    private boolean attemptBuild(SolverRecord inRec)
    {
        // aRet tracks the current round and aBuilt tracks the whole call. Rounds repeat until no
        // pattern places a bridge, so one island gets as many bridges as its patterns allow.
        boolean aRet = false;
        boolean aBuilt = false;
        do {
            // Refreshing first lets each round see the links and counts changed by the previous
            // round's bridge.
            updateSolverRecord(inRec);
            if( isFinishedState(inRec.mState) ) {
                // Finishing is reported as progress even when this call placed no bridge.
                return true;
            }
            
            aRet = false;
            Point[] aAroundPos = new Point[DIRECTIONS.length];
            // Sum of the unfinished reachable neighbours' remaining counts; their positions go
            // into aAroundPos, and the other slots stay null.
            int aSum = getAroundMax(inRec, aAroundPos); //隣接数字の合計値
            SolverInfo aInfo = new SolverInfo(inRec, aSum, aAroundPos);
            // 規則を適用
            for(int i = 0; i < mPatterns.length; i++) {
                // The rules assume record data matching the board. After one pattern builds, the
                // loop returns to updateSolverRecord before any further pattern runs.
                aRet |= mPatterns[i].build(aInfo);
                if( aRet ) { //ひとつのパターンごとに終了
                    break;
                }
            }
            aBuilt |= aRet;
                        
            if( aRet ) {
                // A new bridge starts in the cells beside this island, which are the cells that
                // diagonal islands' straight paths pass through. Their records are refreshed so
                // isBuild re-checks those paths.
                Point aDiagonal[] = new Point[] {
                        new Point(1, 1)
                        , new Point(-1, 1)
                        , new Point(1, -1)
                        , new Point(-1, -1)
                        };
                Point aDiaPos = new Point(inRec.mPos);
                for(int i = 0; i < aDiagonal.length; i++) {
                    aDiaPos.translate(aDiagonal[i].x, aDiagonal[i].y);
                    if( mModel.isNumberAt(aDiaPos.x, aDiaPos.y) ) {
                        SolverRecord aDiaRec = getSolverRecord(aDiaPos);
                        updateSolverRecord(aDiaRec);
                    }
                    aDiaPos.translate(-aDiagonal[i].x, -aDiagonal[i].y);
                }
            }
        } while( aRet ); //最大までブリッジを生成
        // The island still needs bridges: it is penalised and requeued for a later pass.
        if( !isFinishedState(inRec.mState) ) {
            inRec.mPenalty += PENALTY_WEIGHT;
            mQueue.enqueue(inRec);
        }
        return aBuilt;
    }


    /**
     * Creates records lazily. The island number is parsed from the identity string of the cell's
     * state; a non-number cell is rejected.
     */
    private SolverRecord getSolverRecord(Point inPos)
    {
        if( mRecords.containsKey(inPos) ) {
            return (SolverRecord) mRecords.get(inPos);
        }
        if( mModel.isNumberAt(inPos.x, inPos.y) ) {
            int aCount = Integer.MIN_VALUE;
            // A copy, because callers such as attemptBuild translate their Point after this call
            // and the map key must not move.
            Point aPos = new Point(inPos);
            try {
                aCount = Integer.parseInt(
                        StateManager.getInstance().findIdentityOf(
                                mModel.getCurStateAt(aPos.x, aPos.y)
                        ));
            } catch( NumberFormatException ex ) {
                throw new IllegalStateException("The simbol of Number State cannot be parsed as integer.");
            }
            // mRecords.size() gives each new record a distinct starting group id: 0, 1, 2 and so
            // on.
            SolverRecord aRec = new SolverRecord(mRecords.size(), aPos, aCount);
            mRecords.put(aPos, aRec);
            return aRec;
        }
        throw new IllegalArgumentException(
                new StringBuffer()
                    .append("The state of specified position is")
                    .append("not NumberState (pos : x = ")
                    .append(inPos.x)
                    .append(", y = ")
                    .append(inPos.y)
                    .append(")")
                    .toString()
                );
    }

    
    /**
     * 行き先の確認（ブリッジ数は考慮しない）
     * @param inStart スタート地点の座標
     * @param inDir スタート地点から見た向かいたい方向
     * @param out_Points 向こう岸の座標
     * @return inStartからinDirの先に固定されている島があれば true
     */
    private boolean isBuild(Point inStart, Direction inDir, Point out_Points)
    {
        // Walks outward one cell at a time. The first numbered cell is the destination. A
        // non-number cell that refuses a parallel bridge, or the board edge, ends the search with
        // false.
        Point aPos = new Point(inStart);
        Point aDiff = inDir.getDifference();
        aPos.translate(aDiff.x, aDiff.y); //方向の一歩先
        if( !mModel.contains(aPos.x, aPos.y) ) {
            return false;
        }
        for(; mModel.contains(aPos.x, aPos.y); aPos.translate(aDiff.x, aDiff.y)) {
            if( mModel.isNumberAt(aPos.x, aPos.y) ) { //橋を架け終えた目的地
                out_Points.setLocation(aPos.x, aPos.y);
                return true;
            } else {
                StateEventCode aCode = HashikakeStateEventCode.createParallelCode(inDir);
                if( !mModel.isTransitAt(aPos.x, aPos.y, aCode) ) { //橋通過可能座標ではない
                    return false;
                }
            }
        }
        return false;
    }

    
    private boolean isStartState(State inState)
    {
        return inState == sStartState;
    }


    private boolean isFinishedState(State inState)
    {
        return inState == sFinishedState;
    }
    

    private boolean isDisableState(State inState)
    {
        return inState == sBuildDisableState;
    }
    

    private boolean isProcessState(State inState)
    {
        return inState == sProcessingState;
    }

    
    /**
     * @return bridge was built if true
     */
    private boolean buildBridge(SolverRecord inRec, int inCount, int inIndex)
    {
        // inCount is the target total on the link, not an increment. aPos ends on the far island,
        // which then receives the new link count.
        Point aPos = new Point(inRec.mPos);
        OppositeRecord aOppRec = inRec.mOpposite[inIndex];
        // No link, a closed link, or a link already at the target means nothing is drawn.
        if( null == aOppRec ) { //往路が存在しない時点で殺す
            return false;
        }
        if( isFinishedState(aOppRec.mState) ) {
            return false;
        }
        if( inCount == aOppRec.mCount ) {
            return false;
        }
        Direction aDirection = DIRECTIONS[inIndex];
        StateEventCode aCode = HashikakeStateEventCode.createParallelCode(aDirection);
        Point aDiff = aDirection.getDifference();
        // Each cell between the islands is stepped once per missing bridge. Raising a link from 1
        // to 2 calls nextStateAt once per cell.
        for(aPos.translate(aDiff.x, aDiff.y); !mModel.isNumberAt(aPos.x, aPos.y); aPos.translate(aDiff.x, aDiff.y)) {
            for(int aCount = aOppRec.mCount; aCount < inCount; aCount++) {
                mModel.nextStateAt(aPos.x, aPos.y, aCode);
            }
        }
        // The caller's own record is refreshed by attemptBuild's next round; only the far island
        // is refreshed here.
        aOppRec.mCount = inCount;
        SolverRecord aAgainstRec = getSolverRecord(aPos);
        addChainMap(inRec, aAgainstRec);
        updateSolverRecord(aAgainstRec);
        return true;
    }
    
    
    // 連結マップに値を登録する
    private void addChainMap(SolverRecord inRec, SolverRecord inAgainstRec)
    {
        // Merges the two bridge-connected groups. The lower id survives: joining an island with id
        // 2 to group {5, 7} relabels 5 and 7 as 2 and removes key 5.
        if( inRec.mQueueRef == inAgainstRec.mQueueRef ) { //既に連結済み
            return;
        }
        List aList = getChainList(inRec);
        List aAgainstList = getChainList(inAgainstRec);
        Integer aRemoveRefID;
        if( inRec.mQueueRef < inAgainstRec.mQueueRef ) {
            aRemoveRefID = new Integer( inAgainstRec.mQueueRef );
            mergeChainList(aList, aAgainstList, inRec.mQueueRef);
        } else {
            aRemoveRefID = new Integer( inRec.mQueueRef );
            mergeChainList(aAgainstList, aList, inAgainstRec.mQueueRef);
        }
        mChainMap.remove(aRemoveRefID);
    }


    /**
     * An island not yet in the map gets a new single-member group under its current id.
     */
    private List getChainList(SolverRecord inRec)
    {
        Integer aKey = new Integer(inRec.mQueueRef);
        List aList = (List) mChainMap.get(aKey);
        if( null == aList ) {
            aList = new LinkedList();
            aList.add(inRec);
            mChainMap.put(aKey, aList);
        }
        return aList;
    }
    
    
    /**
     * Moves every record of inList2 into inList1, relabelling each with inRefID, and files inList1
     * under that id.
     */
    private void mergeChainList(List inList1, List inList2, int inRefID)
    {
        while( !inList2.isEmpty() ) {
            SolverRecord aRec = (SolverRecord) inList2.remove(0);
            aRec.mQueueRef = inRefID;
            inList1.add(aRec);
        }
        mChainMap.put(new Integer(inRefID), inList1);
    }

    
    /**
     * Called when an island finishes. If this empties its group while other groups still exist,
     * that group can gain no more bridges and so can never join the rest, which raises
     * IllegalStateException.
     */
    private void removeChainMap(SolverRecord inRec)
    {
        Integer aRefID = new Integer(inRec.mQueueRef);
        List aList = (List) mChainMap.get(aRefID);
        if( null == aList ) {
            return;
        }
        aList.remove(inRec);
        if( 1 < mChainMap.size() ) {
            if( aList.isEmpty() ) {
                throw new IllegalStateException("The building bridge has separated.");
            }
        }
    }
    

    /**
     * Re-derives every direction's link from the board. aSum collects bridges already on open
     * links; the island finishes when aSum equals mResidue or when no links or no residue remain.
     */
    private void updateSolverRecord(SolverRecord inRec)
    {
        if( isFinishedState(inRec.mState) ) { //終了済みのレコード
            return;
        }
        int aSum = 0;
        Point aOpposite = new Point();
        for(int i = 0; i < DIRECTIONS.length; i++) {
            // 方向ごとの往路のレコードを持ってくる
            aOpposite.setLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
            OppositeRecord aOppRec = inRec.mOpposite[i];
            // A reachable island in that direction: the existing link is created, dropped, closed
            // or kept depending on its state and the far island's state.
            if( isBuild(inRec.mPos, DIRECTIONS[i], aOpposite) ) { //固定された目的地あり
                SolverRecord aAgainstRec = getSolverRecord(aOpposite);
                // No link yet: one is shared with the far island, unless that island is finished
                // and will take no more bridges.
                if( null == aOppRec ) {
                    if( !isFinishedState(aAgainstRec.mState) ) { //対岸がFinishedなら設定しない
                        initOppositeRecord(inRec, aAgainstRec, i); //往路なし
                    }
                } else if( isDisableState(aOppRec.mState) ) {
                    if( isFinishedState(aAgainstRec.mState) ) {
                        inRec.mOpposite[i] = aOppRec = null; //往路を殺す
                        inRec.mOppositeCount--;
                    } else {
                        initOppositeRecord(inRec, aAgainstRec, i); //使用可能対岸
                    }
                } else if( isProcessState(aOppRec.mState) ) {
                    if( isFinishedState(aAgainstRec.mState) ) { //対岸がFinishedになった時の処理
                        inRec.mResidue -= aOppRec.mCount; //ブリッジしみの残りを調整
                        inRec.mOppositeCount--;
                        aOppRec.mState = sFinishedState;
                    }
                }
                // Only open links are counted; updateOppositeRecord may close one at two bridges,
                // which then drops out of aSum.
                if( (null != aOppRec) && !isDisableState(aOppRec.mState) && !isFinishedState(aOppRec.mState) )
                {
                    updateOppositeRecord(inRec, aAgainstRec, aOppRec);
                    if( !isFinishedState(aOppRec.mState) ) { //updateOppositeRecord()での判定による
                        aSum += aOppRec.mCount;
                    }
                }
            } else if( null != aOppRec ) {
                inRec.mOpposite[i] = aOppRec = null; //往路を殺す
                inRec.mOppositeCount--;
            }
        }
        // Example: island 3 with a finished double (residue 3-2=1) and one open link carrying 1
        // gives aSum 1, equal to the residue, so it finishes.
        if( (aSum == inRec.mResidue) || (0 == inRec.mOppositeCount) || (0 == inRec.mResidue) ) { //ブリッジ完了時
            finalizeOppositeRecordAll(inRec);
        }
        return;
    }

    
    /**
     * Marks the island complete, settles every link and removes it from its bridge group.
     */
    private void finalizeOppositeRecordAll(SolverRecord inRec)
    {
        inRec.mResidue = 0;
        inRec.mState = sFinishedState;
        for(int i = 0; i < DIRECTIONS.length; i++) {
            finalizeOppositeRecord(inRec, i);
        }
        removeChainMap(inRec);
    }

    
    private void finalizeOppositeRecord(SolverRecord inRec, int inIndex)
    {
        if( null != inRec.mOpposite[inIndex] ) { //往復の存在を確認した時点で、返信が来てようがすでになかろうが問題なし
            // The shared object turns disabled, so the neighbour drops its side on its next
            // update, and this side lets go at once.
            if( 0 == inRec.mOpposite[inIndex].mCount ) { //「使用しない」と宣言したものだけ無効化
                inRec.mOpposite[inIndex].mState = sBuildDisableState;
                inRec.mOpposite[inIndex] = null; //完了時点では戻り値に意味がないのでnullに
            } else if( isFinishedState(inRec.mOpposite[inIndex].mState) ) { //reply待ちのものは更新しない
                return; //break abort
            }
            inRec.mOppositeCount--;
        }
    }
    
    
    /**
     * Because both islands share inOppRec, the two-bridge branch runs only once per link;
     * afterwards the finished check returns early.
     */
    private void updateOppositeRecord(SolverRecord inRec, SolverRecord inAgainst, OppositeRecord inOppRec)
    {
        if( isFinishedState(inOppRec.mState) ) {
            return;
        }
        // At two bridges, both ends deduct 2 from residue, lose a link, and get one penalty step
        // back if they carry any.
        if( NUM_PER_DIRECTION == inOppRec.mCount ) {
            inOppRec.mState = sFinishedState;
            inRec.mResidue -= inOppRec.mCount;
            inRec.mOppositeCount--;
            if( 0 < inRec.mPenalty ) {
                inRec.mPenalty -= PENALTY_WEIGHT;
            }
            inAgainst.mResidue -= inOppRec.mCount;
            inAgainst.mOppositeCount--;
            if( 0 < inAgainst.mPenalty ) {
                inAgainst.mPenalty -= PENALTY_WEIGHT;
            }
        } else if( 0 < inOppRec.mCount ) {
            inOppRec.mState = sProcessingState;
        }
    }
    
    
    /**
     * inRec's slot and inAgainst's opposite slot end up holding the same object. For example,
     * inRec's EAST index 3 pairs with inAgainst's WEST index 2, and an existing object on the far
     * side is reused.
     */
    private void initOppositeRecord(SolverRecord inRec, SolverRecord inAgainst, int inIndex)
    {
        // 相手側に設定するオブジェクトを生成、または取得
        Direction aInverse = UtilityFuncs.inverseDirection(DIRECTIONS[inIndex]);
        int aIndex = getDirectionToIndex(aInverse);
        OppositeRecord aOppRec = inAgainst.mOpposite[aIndex];
        if( null == aOppRec ) {
            aOppRec = new OppositeRecord();
            inAgainst.mOpposite[aIndex] = aOppRec;
            inAgainst.mOppositeCount++;
        }
        inRec.mOpposite[inIndex] = aOppRec;
        inRec.mOppositeCount++;
        return;
    }
    
    /**
     * @return inDirectionに対応する配列の場所
     */
    private int getDirectionToIndex(Direction inDirection)
    {
        // Matches by reference against DIRECTIONS; an unknown direction raises
        // IllegalArgumentException.
        for(int i = 0; i < DIRECTIONS.length; i++) {
            if( DIRECTIONS[i] == inDirection ) {
                return i;
            }
        }
        throw new IllegalArgumentException(
                new StringBuffer()
                    .append("Direction, ")
                    .append(inDirection)
                    .append("is illegal.")
                    .toString()
                );
    }

    
    /**
     * Adds up neighbours' remaining counts over open reachable links: neighbours with residues 2
     * and 3 give 5. Each counted neighbour's position is filled in at its direction index.
     */
    private int getAroundMax(SolverRecord inRec, Point[] out_AgainstPos)
    {
        int aSum = 0;
        for(int i = 0; i < DIRECTIONS.length; i++) {
            if( (null != inRec.mOpposite[i]) && !isFinishedState(inRec.mOpposite[i].mState) ) {
                Point aOpposite = new Point();
                if( isBuild(inRec.mPos, DIRECTIONS[i], aOpposite) ) {
                    SolverRecord aAgainstRec = getSolverRecord(aOpposite);
                    aSum += aAgainstRec.mResidue;
                    out_AgainstPos[i] = aOpposite;
                    continue;
                }
            }
        }
        return aSum;
    }    
    
    
    /* = 内部クラス ================================================= */
    
    private class BuildChainMap
    {
        /**
         * Keyed by group id, holding lists of SolverRecord in the same way as the outer mChainMap.
         */
        private Map mChainMap;
        
        
        /**
         * @return 空の時は要素が追加されたリスト
         */
        public List getChainList(SolverRecord inRec)
        {
            Integer aKey = new Integer(inRec.mQueueRef);
            List aList = (List) mChainMap.get(aKey);
            if( null == aList ) {
                aList = new LinkedList();
                aList.add(inRec);
                mChainMap.put(aKey, aList);
            }
            return aList;
        }
        
        
        // 連結マップに値を登録する
        public void addSolverRecordPair(SolverRecord inRec, SolverRecord inAgainstRec)
        {
            // Same union rule as the outer addChainMap: the lower id survives, and the other group
            // is relabelled and unregistered.
            if( inRec.mQueueRef == inAgainstRec.mQueueRef ) { //既に連結済み
                return;
            }
            List aList = getChainList(inRec);
            List aAgainstList = getChainList(inAgainstRec);
            Integer aRemoveRefID;
            if( inRec.mQueueRef < inAgainstRec.mQueueRef ) {
                aRemoveRefID = new Integer( inAgainstRec.mQueueRef );
                mergeChainList(aList, aAgainstList, inRec.mQueueRef);
            } else {
                aRemoveRefID = new Integer( inRec.mQueueRef );
                mergeChainList(aAgainstList, aList, inAgainstRec.mQueueRef);
            }
            mChainMap.remove(aRemoveRefID);
        }
        
        
        private void mergeChainList(List inList1, List inList2, int inRefID)
        {
            while( !inList2.isEmpty() ) {
                SolverRecord aRec = (SolverRecord) inList2.remove(0);
                aRec.mQueueRef = inRefID;
                inList1.add(aRec);
            }
            mChainMap.put(new Integer(inRefID), inList1);
        }
        
        /**
         * Removes a finished record; an empty group while other groups remain raises
         * IllegalStateException.
         */
        public void removeSolverRecord(SolverRecord inRec)
        {
            Integer aRefID = new Integer( inRec.mQueueRef );
            List aList = (List) mChainMap.get(aRefID);
            if( null == aList ) {
                return;
            }
            aList.remove(inRec);
            if( 1 < mChainMap.size() ) {
                if( aList.isEmpty() ) {
                    throw new IllegalStateException("The building bridge has separated.");
                }
            }
            return;
        }
                
    }
    
    
    /**
     * The four State classes return themselves from onEnter, so a state never changes through
     * events.
     */
    private static class StartState implements State
    {
        public State onEnter(StateEventCode inEvent)
        {
            return this;
        }
    }
    
    
    private static class ProcessState implements State
    {
        public State onEnter(StateEventCode inEvent)
        {
            return this;
        }
    }
    

    private static class DisableState implements State
    {
        public State onEnter(StateEventCode inEvent)
        {
            return this;
        }
    }
    

    private static class FinishState implements State
    {
        public State onEnter(StateEventCode inEvent)
        {
            return this;
        }
    }
    
    
    /**
     * Read-only input to a pattern for one round: the island, the neighbour residue sum from
     * getAroundMax, and the neighbour positions per direction.
     */
    private static class SolverInfo
    {
        SolverRecord mRec;
        int mAroundMax;
        Point[] mAroundPos;
        
        SolverInfo(SolverRecord inRec, int inAroundMax, Point[] inAroundPos)
        {
            mRec = inRec;
            mAroundMax = inAroundMax;
            mAroundPos = inAroundPos;
        }
    }
    
    
    /**
     * Implementations call buildBridge, which refreshes the far island; attemptBuild refreshes the
     * island itself.
     */
    private static interface SolverPattern
    {
        /**
         * inInfo.mRecの条件を参照し、所望のブリッジを生成する。
         * ブリッジが生成されたかどうかを返す。
         * 一度true（ブリッジ生成）を返した場合、
         * SolverRecordの内容が更新されている必要がある
         * @return ブリッジを生成したら true
         */
        boolean build(SolverInfo inInfo);
    }
    
    
    /**
     * Forces bridges when slack is small. Slack is two bridges per open link minus the residue,
     * and each link needs at least 2 minus slack bridges.
     */
    private class HashikakeSolverPattern1 implements SolverPattern
    {
        /* 残っている橋の本数が、探索方向の数から橋を架けられない方向の数を引いた数より多いかどうか
         * (numLeft > (directions - isDeadDirection))
         * interval 1
         */
        public boolean build(SolverInfo inInfo)
        {
            int aResidue = inInfo.mRec.mResidue;
            int aOpposite = inInfo.mRec.mOppositeCount;
            // Island 5 with 3 open links: 2-(6-5)=1, so each link gets at least one bridge. Island
            // 4 with 2 links: 2-(4-4)=2, so both are doubled. A value of 0 or less builds nothing.
            int aNumPerDir = NUM_PER_DIRECTION - (aOpposite * NUM_PER_DIRECTION - aResidue);
            boolean aRet = false;
            for(int i = 0; i < DIRECTIONS.length; i++) {
                if( (null != inInfo.mRec.mOpposite[i]) && (0 < aNumPerDir) && (aNumPerDir > inInfo.mRec.mOpposite[i].mCount) ) {
                    aRet |= buildBridge(inInfo.mRec, aNumPerDir, i);
                }
            }
            return aRet;
        }
    }
    
    
    /**
     * For each open link still without a bridge, one bridge is needed if the other neighbours
     * together cannot take all the remaining bridges.
     */
    private class HashikakeSolverPattern2 implements SolverPattern
    {
        /* 残っている橋の本数が、
         * 隣接した数字に存在する橋の最大連結数の合計を引いた個数と等しいかどうか
         * (numLeft == maxBridge - isBuild)
         * interval 2
         */
        public boolean build(SolverInfo inInfo)
        {
            boolean aRet = false;
            for(int i = 0; i < DIRECTIONS.length; i++) {
                if( (null != inInfo.mRec.mOpposite[i]) && (0 == inInfo.mRec.mOpposite[i].mCount) ) {
                    SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
                    // Residue 3 with neighbour residues 2 and 1 (sum 3): for the residue-2
                    // neighbour, 3-2=1<3, so one bridge is built there.
                    if( (inInfo.mAroundMax - aAgainstRec.mResidue) < inInfo.mRec.mResidue ) {
                        aRet |= buildBridge(inInfo.mRec, 1, i);
                    }
                    continue;
                }
            }
            return aRet;
        }
    }
    
    
    /**
     * Applies when the other neighbours' remaining counts exactly match this island's residue, and
     * then keeps one bridge for the excluded neighbour.
     */
    private class HashikakeSolverPattern3 implements SolverPattern
    {
        /* 橋で連結している島に対して、
         * 隣接した島（探索対象の島を除く）から架けられる橋の数が、
         * 探索対象の残っている橋の数と等しい (building later : limit2)
         * interval 3
         * 内部で判断の要素を複数のストラテジーに分別している
         */
        public boolean build(SolverInfo inInfo)
        {
            // Also makes sure this island has an entry in mChainMap before group sizes are
            // compared.
            List aList = getChainList(inInfo.mRec); //呼び出し必須
            boolean aRet = false;
            for(int i = 0; i < DIRECTIONS.length; i++) {
                if( null == inInfo.mAroundPos[i] ) { //周囲の島に往路がない場所は対象外
                    continue;
                }
                SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
                // Only a neighbour whose exclusion leaves exactly the residue on the other
                // neighbours is considered.
                if( inInfo.mAroundMax - aAgainstRec.mResidue != inInfo.mRec.mResidue ) {
                    continue;
                }
                aRet |= attemptBuildLater(i, aList, inInfo);
            }
            return aRet;
        }
        
        
        /**
         * aSize counts this island plus other neighbours already in its group. The getChainList
         * call on each neighbour also creates single-member groups as a side effect.
         */
        private boolean attemptBuildLater(int inIndex, List inChainList, SolverInfo inInfo)
        {
            int aSum = 0;
            int aSize = 1;
            for(int i = 0; i < DIRECTIONS.length; i++) {
                if( (null != inInfo.mAroundPos[i]) && (i != inIndex) ){
                    SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
                    List aAgainstList = getChainList(aAgainstRec);
                    // Other neighbours that are either in this island's group (of at most 4
                    // members) or alone add their residue; any others are left out of aSum.
                    if( (inInfo.mRec.mQueueRef == aAgainstRec.mQueueRef) && inChainList.size() <= DIRECTIONS.length )
                    {
                        aSize++;
                        aSum += aAgainstRec.mResidue;
                    } else if( aAgainstList.size() == 1 ) {
                        aSum += aAgainstRec.mResidue;
                    }
                }
            }
            // Builds one bridge toward inIndex only if the group holds nothing beyond this island
            // and those neighbours, and the counted residues equal this island's residue.
            // Otherwise the remaining bridges would all be spent inside that group.
            if( inChainList.size() == aSize ) {
                if( aSum == inInfo.mRec.mResidue ) {
                    return buildBridge(inInfo.mRec, 1, inIndex);
                }
            }
            return false;
        }
    }

    
    /**
     * Works from each neighbour's spare capacity rather than its residue. When the capacities add
     * up exactly to the residue, every fresh link is filled to capacity; otherwise only the links
     * that cannot be skipped get one bridge.
     */
    private class HashikakeSolverPattern4 implements SolverPattern
    {
        /* 探索対象の島から架けられる橋の最大数の合計が、橋の残りの数よりも大きいかどうか (我慢が必要)
         * 隣接している島に二本しか橋を架けられない場合と二本以上架けてもよい場合に分ける
         * 前者はすべて接続し、後者は一本接続して終了する
         * (sum(maxBridge) < left)
         * interval 2
         */
        public boolean build(SolverInfo inInfo)
        {
            boolean aRet = false;
            int aSum = getEffectiveAroundMax(inInfo); //有効な（あと二本以上接続できる）接続数の合計
            int aResidue = inInfo.mRec.mResidue;
            for(int i = 0; i < DIRECTIONS.length; i++) {
                if( null == inInfo.mAroundPos[i] ) {
                    continue;
                }
                SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
                // Capacity: the neighbour's number minus bridges on its other links, capped at 2.
                // A 3 with a double elsewhere gives 1; a 4 with nothing else gives 2.
                int aCount = aAgainstRec.mMaxBuildCount;
                for(int j = 0; j < DIRECTIONS.length; j++) { //隣接した対岸の残りの橋掛け可能数
                    if( (null != aAgainstRec.mOpposite[j]) && (inInfo.mRec.mOpposite[i] != aAgainstRec.mOpposite[j]) )
                    {
                        aCount -= aAgainstRec.mOpposite[j].mCount;
                    }
                }
                if( aCount > NUM_PER_DIRECTION ) {
                    aCount = NUM_PER_DIRECTION;
                }
                // With spare capacity, a neighbour is skipped if the others can still cover the
                // residue. Residue 3 with capacities 2 and 2: 4-2=2<3, so one bridge is built;
                // then 3-2=1<2, so one bridge is built on the second.
                if( aSum != aResidue ) {
                    if( aSum - aCount >= aResidue ) {
                        continue;
                    }
                    aCount = 1;
                }
                
                // Only links still without bridges are built here; the local sum and residue are
                // reduced so later neighbours see the change.
                if( 0 == inInfo.mRec.mOpposite[i].mCount ) {
                    aRet |= buildBridge(inInfo.mRec, aCount, i);
                    aSum -= aCount; //影響でた分足し引き
                    aResidue -= aCount;
                }
            }
            return aRet;
        }


        /**
         * Sums the capped spare capacity of every counted neighbour, computed the same way as in
         * build.
         */
        private int getEffectiveAroundMax(SolverInfo inInfo)
        {
            int aSum = 0;
            for(int i = 0; i < DIRECTIONS.length; i++) {
                if( null == inInfo.mAroundPos[i] ) {
                    continue;
                }
                SolverRecord aAgainstRec = getSolverRecord(inInfo.mAroundPos[i]);
                int aCount = aAgainstRec.mMaxBuildCount;
                for(int j = 0; j < DIRECTIONS.length; j++) {
                    if( (null != aAgainstRec.mOpposite[j]) && (inInfo.mRec.mOpposite[i] != aAgainstRec.mOpposite[j]) )
                    {
                        aCount -= aAgainstRec.mOpposite[j].mCount;
                    }
                }
                if( aCount > NUM_PER_DIRECTION ) {
                    aCount = NUM_PER_DIRECTION;
                }
                aSum += aCount;
            }
            return aSum;
        }
    }
        
    
    /**
     * Orders records by slack plus penalty, larger first. Island 3 with 2 links scores 4-3=1,
     * which sorts before island 4 with 2 links, scoring 0.
     */
    private static class SolverRecordComparator implements Comparator
    {
        public int compare(Object inLHS, Object inRHS)
        {
            if( inLHS.equals(inRHS) ) {
                return 0;
            }
            SolverRecord aLHS = (SolverRecord) inLHS;
            SolverRecord aRHS = (SolverRecord) inRHS;
            int aLScore = (aLHS.mOppositeCount * NUM_PER_DIRECTION) - aLHS.mResidue + aLHS.mPenalty;
            int aRScore = (aRHS.mOppositeCount * NUM_PER_DIRECTION) - aRHS.mResidue + aRHS.mPenalty;
            if( aLScore == aRScore ) { //Set treat an object as the same in the case of result 0 from compare method
                // On equal scores, the smaller residue comes first. Distinct records never compare
                // as 0, so none is treated as a duplicate.
                return ((aLHS.mResidue < aRHS.mResidue) ? -1 : 1);
            } else {
                return ((aLScore > aRScore) ? -1 : 1);
            }
        }
    }


}
