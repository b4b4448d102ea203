/*
 * Checks comment text against a fixed list of blocked words and builds local placeholder comments
 * and replies for the signed-in user, stamped with server time. It also reconciles comment and
 * reply lists by ID. The blocked-word matchers are built lazily on the first check and kept in
 * static state shared by every call. Merges put new entries ahead of existing ones and skip IDs
 * already present. The reply merge and the reply delete also adjust the parent comment's count.
 */
package com.evmeria.raymanga.utils;

import com.evmeria.raymanga.api.model.ChildComment;
import com.evmeria.raymanga.api.model.ChildCommentDto;
import com.evmeria.raymanga.api.model.Comment;
import com.evmeria.raymanga.api.model.CommentDto;
import com.evmeria.raymanga.api.model.ForumUserVip;
import com.evmeria.raymanga.api.model.User;
import com.evmeria.raymanga.api.model.UserVip;
import com.evmeria.raymanga.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommentUtils {
    private static final String TAG = "CommentUtils";
    /**
     * Holds one matcher per entry of SHIELDED_WORDS, filled by init.
     */
    private static List<Sunday> SUNDAY_LIST = new ArrayList<>();
    /**
     * Set by init. checkIfHasShieldedWords calls init only while this is false.
     */
    private static boolean INITIALIZED = false;

    public static void init() {
        // By the time this runs from outside the class, static initialisation has finished, so
        // SHIELDED_WORDS (declared further down) is already filled. A static initialiser placed
        // above that array would see null here.
        for (String shieldWord : SHIELDED_WORDS) {
            SUNDAY_LIST.add(new Sunday(shieldWord));
        }

        INITIALIZED = true;
    }

    public static boolean checkIfHasShieldedWords(String comment) {
        if (!INITIALIZED) {
            init();
        }

        Logger.d(TAG, "start match shielded words");

        boolean matched = false;
        // Lower-casing the input lets the lower-case blocked words match any letter case. A null
        // comment throws here.
        comment = comment.toLowerCase();
        for (Sunday sunday : SUNDAY_LIST) {
            // The same matcher instances are reused on every call, so each one is reset before it
            // is used.
            sunday.reset();
            // A non-negative result counts as a hit, and the first hit ends the scan.
            if (sunday.match(comment)>=0) {
                matched = true;
                break;
            }
        }

        if (matched) {
            Logger.d(TAG, "shielded words matched");
        } else {
            Logger.d(TAG, "shielded words not matched");
        }
        return matched;
    }

    /**
     * Builds a User from UserInfoHelper's ID, avatar, nickname and sex. Each UserVip is converted
     * to a ForumUserVip with the same language ID and VIP type.
     */
    private static User makeLocalUser() {
        User me = new User();
        me.setId(UserInfoHelper.getInstance().getUserId());
        List<ForumUserVip> userVipList = new ArrayList<>();
        for (UserVip vip : UserInfoHelper.getInstance().getUserVipList()) {
            ForumUserVip forumUserVip = new ForumUserVip();
            forumUserVip.setLanguageId(vip.getLanguageId());
            forumUserVip.setVipType(vip.getVipType());
            userVipList.add(forumUserVip);
        }
        me.setVipList(userVipList);
        me.setImageUrl(UserInfoHelper.getInstance().getAvatar());
        me.setNickname(UserInfoHelper.getInstance().getNickName());
        me.setSex(UserInfoHelper.getInstance().getUserSex());

        return me;
    }

    /**
     * The caller supplies the comment ID. The like count also starts at 0, and both timestamps
     * take the current server time. The empty child list gives later reply merges a list to insert
     * into.
     */
    public static CommentDto makeLocalComment(int bookId, int chapterId, int commentId, String content) {
        CommentDto commentDto = new CommentDto();
        commentDto.setSendUser(makeLocalUser());
        commentDto.setChildCommentList(new ArrayList<ChildCommentDto>());

        Comment comment = new Comment();
        comment.setId(commentId);
        comment.setBookId(bookId);
        comment.setChapterId(chapterId);
        comment.setCommentCount(0); //for local comment, set comment count to be 0
        comment.setLikeCount(0);
        comment.setSendUserId(UserInfoHelper.getInstance().getUserId());
        comment.setContext(content);
        comment.setCreateTime(ServerTimer.getInstance().getServerTime());
        comment.setUpdateTime(ServerTimer.getInstance().getServerTime());
        commentDto.setComment(comment);

        return commentDto;
    }

    /**
     * Builds a reply whose parentId is commentId. Its like count starts at 0 and both timestamps
     * use server time. receiveUser is stored as given, and the sender comes from makeLocalUser.
     */
    public static ChildCommentDto makeLocalChildComment(int commentId, int childCommentId, String childCommentContent, User receiveUser) {
        ChildCommentDto reply = new ChildCommentDto();

        ChildComment childComment = new ChildComment();
        childComment.setId(childCommentId);
        childComment.setParentId(commentId);
        childComment.setContext(childCommentContent);
        childComment.setLikeCount(0); //for local comment, set like count to be 0
        childComment.setSendUserId(UserInfoHelper.getInstance().getUserId());
        childComment.setUpdateTime(ServerTimer.getInstance().getServerTime());
        childComment.setCreateTime(ServerTimer.getInstance().getServerTime());
        reply.setChildComment(childComment);

        reply.setReceiveUser(receiveUser);
        reply.setSendUser(makeLocalUser());

        return reply;
    }

    public static void mergeCommentList(List<CommentDto> oldList, List<CommentDto> freshList) {
        if (oldList == null || freshList == null) {
            return;
        }

        // Fresh comments whose ID already appears in oldList are collected, then removed from
        // freshList, so the old entry is the one kept and each ID appears once after the merge.
        List<CommentDto> dtoToBeRemovedFromFreshList = new ArrayList<>();
        for (CommentDto commentDto : freshList) {
            for (CommentDto dto : oldList) {
                if (commentDto != null && dto != null
                        && commentDto.getComment() != null
                        && dto.getComment() != null
                        && commentDto.getComment().getId() == dto.getComment().getId()) {
                    dtoToBeRemovedFromFreshList.add(commentDto);
                    break;
                }
            }
        }

        freshList.removeAll(dtoToBeRemovedFromFreshList);
        // The remaining fresh items go to the front in their own order, and freshList is left
        // holding only those items. Example: old [3,2] and fresh [5,4,3] give [5,4,3,2].
        oldList.addAll(0, freshList);
    }

    public static void removeDeletedComment(List<CommentDto> commentDtoList, List<Integer> deletedCommentIdList) {
        if (commentDtoList == null || deletedCommentIdList == null) {
            return;
        }

        List<CommentDto> commentDtoWillBeRemoved = new ArrayList<>();
        // A dto whose ID occurs more than once in deletedCommentIdList is collected more than
        // once; removeAll still removes it normally.
        for (CommentDto dto : commentDtoList) {
            if (dto != null) {
                for (int deletedCommentId : deletedCommentIdList) {
                    if (dto.getComment() != null && dto.getComment().getId()==deletedCommentId) {
                        commentDtoWillBeRemoved.add(dto);
                    }
                }
            }
        }
        commentDtoList.removeAll(commentDtoWillBeRemoved);
    }

    /**
     * Same merge as mergeCommentList, applied to one comment's replies. A null freshList throws in
     * the loop below.
     */
    public static void mergeChildCommentList(CommentDto commentDtoInList, List<ChildCommentDto> freshList) {
        if (commentDtoInList == null) {
            return;
        }

        List<ChildCommentDto> dtoToBeRemovedFromFreshList = new ArrayList<>();

        // A missing reply list is created first so the fresh replies have a list to go into.
        if (commentDtoInList.getChildCommentList() == null) {
            commentDtoInList.setChildCommentList(new ArrayList<ChildCommentDto>());
        }

        List<ChildCommentDto> originalList = commentDtoInList.getChildCommentList();

        for (ChildCommentDto fresh : freshList) {
            for (ChildCommentDto oldOne : originalList) {
                if (fresh!=null && oldOne!=null
                        && fresh.getChildComment() != null
                        && oldOne.getChildComment() != null
                        && fresh.getChildComment().getId() == oldOne.getChildComment().getId()) {
                    dtoToBeRemovedFromFreshList.add(fresh);
                    break;
                }
            }
        }

        freshList.removeAll(dtoToBeRemovedFromFreshList);
        originalList.addAll(0, freshList);
        if (commentDtoInList.getComment() != null) {
            // The count grows only by the replies actually added. Example: count 10, fresh [7,6],
            // where 6 already exists: freshList ends as [7] and the count becomes 11.
            commentDtoInList.getComment().setCommentCount(commentDtoInList.getComment().getCommentCount() + freshList.size());
        }
    }

    public static void removeDeletedChildComment(CommentDto commentDto, List<Integer> deletedIdList) {
        if (commentDto == null
                || commentDto.getChildCommentList() == null
                || commentDto.getChildCommentList().isEmpty()
                || deletedIdList == null) {
            return;
        }

        List<ChildCommentDto> toBeRemoved = new ArrayList<>();
        for (ChildCommentDto child : commentDto.getChildCommentList()) {
            if (child!=null && child.getChildComment()!=null) {
                for (Integer id : deletedIdList) {
                    if (id == child.getChildComment().getId()) {
                        toBeRemoved.add(child);
                        break;
                    }
                }
            }
        }

        commentDto.getChildCommentList().removeAll(toBeRemoved);
        if (commentDto.getComment() != null) {
            // The count drops by the number of replies removed. Example: count 5 with two matching
            // IDs gives 3.
            commentDto.getComment().setCommentCount(commentDto.getComment().getCommentCount() - toBeRemoved.size());
        }
    }

    /**
     * Removes local placeholder comments whose ID now appears in the server list. Neither list is
     * null-checked, and every server entry must carry a comment, because server.getComment() is
     * dereferenced without a check.
     */
    public static void removeLocalCommentDtoFromServer(List<CommentDto> localCommentDtoList, List<CommentDto> commentDtoListFromServer) {
        List<CommentDto> dtoToBeRemoved = new ArrayList<>();
        //remove from local those get uploaded to server
        for (CommentDto local : localCommentDtoList) {
            if (local != null) {
                for (CommentDto server : commentDtoListFromServer) {
                    if (local.getComment() != null
                            && local.getComment().getId() == server.getComment().getId()) {
                        dtoToBeRemoved.add(local);
                        break;
                    }
                }
            }
        }
        localCommentDtoList.removeAll(dtoToBeRemoved);
    }

    /**
     * Reply version of removeLocalCommentDtoFromServer, with the same preconditions. Only the
     * local entries are null-checked.
     */
    public static void removeLocalChildCommentDtoFromServer(List<ChildCommentDto> localChildDtoList, List<ChildCommentDto> childDtoListFromServer) {
        List<ChildCommentDto> dtoToBeRemoved = new ArrayList<>();
        for (ChildCommentDto local : localChildDtoList) {
            if (local != null) {
                for (ChildCommentDto server : childDtoListFromServer) {
                    if (local.getChildComment() != null
                            && local.getChildComment().getId() == server.getChildComment().getId()) {
                        dtoToBeRemoved.add(local);
                        break;
                    }
                }
            }
        }
        localChildDtoList.removeAll(dtoToBeRemoved);
    }

    //Each shielded word gets its own Sunday matcher; comments are lower-cased before matching
    private static final String[] SHIELDED_WORDS = new String[] {
            "bekas istri",
            "boss sombong",
            "boy in a girl's school",
            "daily manga",
            "dailymanga",
            "dimanga toon",
            "dimangatoon",
            "http",
            "http://",
            "https://",
            "hunk 1",
            "hunk no.1",
            "hunk1",
            "kartu as kumbang sekolah",
            "kiryuu.co",
            "komik cast",
            "komik station",
            "komikcast",
            "komikio",
            "manga indo",
            "manga ku",
            "manga teman manga",
            "manga toon",
            "manga world",
            "mangacan",
            "mangaindo",
            "mangaku",
            "mangasan",
            "mangatoon",
            "mangga toon",
            "manggatoon",
            "mnga toon",
            "mngasan",
            "president no, servant yes",
            "sebelah",
            "tencent",
            "toonkor",
            "toonkor.red.com",
            "wabtoon",
            "webcomic",
            "webcomics",
            "webtoon",
            "weebtoon",
            "wentoon",
            "www.",
            "youtube",
            ".mobi",
            ".net",
            ".com"
    };

}
