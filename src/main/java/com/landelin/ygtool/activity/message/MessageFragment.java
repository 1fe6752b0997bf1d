/*
 * Builds and shows the message tab's conversation list. It merges two fixed system rows, P2P
 * conversations from the chat service, server contacts and the user's groups into datas, then
 * filters that into messageDatas, which the adapter draws. Loading is a chain: getData resets
 * datas and calls getConversation, which requests contacts; the rq_linkman_all reply merges them
 * and calls getTribe, whose callback adds groups. getConversation and the group callback each run
 * search, so the shown rows are re-filtered by the search box text. Row taps and deletes branch on
 * a type string: 8 for a group, 9 and 10 for the two system rows.
 */
package com.landelin.ygtool.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ConversationListAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.controller.fragment.BaseHomeFragment;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.openim.contact.ContactSystemMessageActivity;
import com.landelin.ygtool.openim.tribe.TribeSystemMessageActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseHomeFragment implements View.OnClickListener {

	/**
	 * Host activity, set in onAttach, which runs before onCreateView, so it is ready when views
	 * are inflated; the cast means the host must be a BaseProtocolActivity.
	 */
	private BaseProtocolActivity mActivity;
	private EditText et_search;
	private PullToRefreshView pull_refresh_view;
	private ListView lv_list;
	private ConversationListAdapter messageAdapter;
	/**
	 * Scratch list that search fills before copying it into messageDatas.
	 */
	private ArrayList<UserModel> searchDatas;
	/**
	 * Master list of every row, rebuilt from scratch by each getData call; search never removes
	 * from it.
	 */
	private ArrayList<UserModel> datas;
	/**
	 * Backing list handed to the adapter; search refills it in place so the adapter keeps the same
	 * reference.
	 */
	private ArrayList<UserModel> messageDatas;
	private IYWContactService contactService;
	/**
	 * Row index from deleteUser, read in the rq_delete_contacts reply; it indexes messageDatas
	 * (the filtered rows), not datas.
	 */
	private int currentPosition;
	/**
	 * Assigned only in getTribe; group rows (type 8) are created only by getTribe's callback, so
	 * it is set before exit-group can be chosen.
	 */
	IYWTribeService tribeService;
	private List<YWTribe> list;
	/**
	 * Registered once in getConversation and removed in onDestroy.
	 */
	private IYWConversationListener conversationListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.act_message,
				null);
		// Cached here for the contact deletion in deleteUser.
		contactService=ApplicationEx.imKit.getContactService();
		findIds(view);
		initViews();
		return view;
	}

	private void findIds(View view) {
		et_search = (EditText) view.findViewById(R.id.et_search);
		pull_refresh_view = (PullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
	}

	private void initViews() {

		// Enter and the search key both run search on key down; the key-up event falls through to
		// return false.
		et_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_SEARCH:
						search();
						return true;// 返回true 则不进行键盘的换行
					default:
						break;
					}
				}
				return false;
			}
		});

		searchDatas = new ArrayList<>();
		datas = new ArrayList<>();
		messageDatas = new ArrayList<>();

		// The footer stays invisible and is added before setAdapter, as ListView on older
		// platforms requires footers to be added before the adapter.
		View footer_view = LayoutInflater.from(mActivity).inflate(
				R.layout.footer_view_home_fragment, null);
		footer_view.setVisibility(View.INVISIBLE);
		lv_list.addFooterView(footer_view);
		messageAdapter = new ConversationListAdapter(mActivity, messageDatas);
		lv_list.setAdapter(messageAdapter);
		pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The header is closed at once; getData then reloads in the background through the
				// callback chain.
				pull_refresh_view.onHeaderRefreshComplete();
				getData();
			}
		});
		pull_refresh_view.headerRefreshing();
		messageAdapter
				.setItemActionListener(new ConversationListAdapter.ItemActionListener() {

					@Override
					public void onClick(String Id,String type) {
						// The static tagUserName carries the tapped id into the branches below and
						// into later callbacks.
						BaseProtocolActivity.tagUserName = Id;
						Logger.logErrorMessage("messageAdapter.onClick", "tagUserName:"+BaseProtocolActivity.tagUserName);
						// Type 8 rows are groups whose id came from getTribeId, so it parses as a
						// long.
						if("8".equals(type)){
							Intent intent=ApplicationEx.imKit.getTribeChattingActivityIntent(Long.parseLong(BaseProtocolActivity.tagUserName));
							startActivity(intent);
						}else if("9".equals(type)){
							mActivity.startActivity(ContactSystemMessageActivity.class);
						}else if("10".equals(type)){
							mActivity.startActivity(TribeSystemMessageActivity.class);
						}else if("1".equals(BaseProtocolActivity.tagUserName)){
							IYWConversationService conversationService=ApplicationEx.imKit.getConversationService();
							YWConversation conversation = conversationService.getConversationByUserId(BaseProtocolActivity.tagUserName);
							// With no conversation for this id a toast is shown and nothing opens.
							if (conversation == null) {
								((HomeActivity)getActivity()).showToast("暂无通知");
								return;
							}
							// The conversation is marked read before BindListActivity opens.
							ApplicationEx.imKit.getConversationService().markReaded(conversation);
							mActivity.startActivityForResult(BindListActivity.class, BaseProtocolActivity.tagUserName, BaseActivity.REQUEST_CODE_BIND_LIST);
						}else{
							// Any other row opens a one-to-one chat with that user id under the
							// app key.
							Intent intent=ApplicationEx.imKit.getChattingActivityIntent(BaseProtocolActivity.tagUserName, BaseActivity.appkey);
							startActivity(intent);
						}

					}

					@Override
					public void deleteUser(String id, String type, int position) {
						// Id and position are stored so the asynchronous replies can find the row.
						BaseProtocolActivity.tagUserName = id;
						currentPosition = position;
						if("8".equals(type)){
							new AlertDialog.Builder(mActivity).
								setTitle("退群")
								.setMessage("确认退出群么？")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										IWxCallback iWxCallback =new IWxCallback(){

											@Override
											public void onSuccess(Object... objects) {
												// getData touches the adapter, so the reload after
												// leaving the group runs on the UI thread.
												mActivity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														getData();
													}
												});
											}
											// On failure nothing changes; the group stays in the
											// list.
											@Override
											public void onError(int i, String s) {
												
											}
											@Override
											public void onProgress(int i) {
												
											}
										};
										tribeService.exitFromTribe(iWxCallback, Long.parseLong(BaseProtocolActivity.tagUserName));
										dialog.dismiss();
									}
								}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
						}else if (!"9".equals(type)) {
							
							// Any type other than 8 and 9, including 10, reaches this
							// delete-contact dialog.
							new AlertDialog.Builder(mActivity).setTitle("删除联系人").setMessage("确认删除并解绑联系人么？")
									.setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									IWxCallback iWxCallback =new IWxCallback(){

										@Override
										public void onSuccess(Object... objects) {
											// Work continues only if the callback delivers at
											// least one object.
											if(objects!=null&&objects.length>0){
										        IYWContact contact = (IYWContact)objects[0];
												
												IYWConversationService conversationService=ApplicationEx.imKit.getConversationService();
												YWConversation conversation = conversationService.getConversationByUserId(BaseProtocolActivity.tagUserName);
												// The local conversation for the same id is removed
												// before the server unbind request.
												conversationService.deleteConversation(conversation);//删除会话
												mActivity.isControl.add(false);
												mActivity.showDialog();
												// The reply arrives in onSuccess under
												// rq_delete_contacts.
												ProtocolBill.getInstance().deleteContacts(mActivity,BaseProtocolActivity.getNowUser().getUserid(), BaseProtocolActivity.tagUserName);
											}
										}
										@Override
										public void onError(int i, String s) {
											
										}
										@Override
										public void onProgress(int i) {
											
										}
									};
									// The chat-service delete runs first; the server request is
									// sent only from its success callback.
									contactService.delContact(BaseProtocolActivity.tagUserName, BaseActivity.appkey, iWxCallback);
									dialog.dismiss();
								}
							}).setNegativeButton("否", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}

					}
				});
		messageAdapter.notifyDataSetChanged();
		// First load when the view is built.
		getData();
	}

	/**
	 * Keeps the first two rows, then rows whose nickname or username contains the text, and the
	 * user "1". Example: text "li" keeps nickname "Ali" (index 1) but not "LIN", since indexOf is
	 * case sensitive; empty text keeps every row with a non-null nickname or username, as
	 * indexOf("") is 0.
	 */
	private void search() {
		searchDatas.clear();
		String content = et_search.getText()
				.toString();
		// The two fixed system rows are always kept; this needs datas to hold at least two rows,
		// which getData adds first.
		searchDatas.add(datas.get(0));
		searchDatas.add(datas.get(1));
		for (int i = 2; i < datas.size(); i++) {
			if (datas.get(i).getNickname() != null
					&& datas.get(i).getNickname().indexOf(content) != -1) {
				searchDatas.add(datas.get(i));
			} else if (datas.get(i).getUsername() != null
					&& datas.get(i).getUsername().indexOf(content) != -1) {
				searchDatas.add(datas.get(i));
			} else if ("1".equals(datas.get(i).getUsername())) {
				searchDatas.add(datas.get(i));
			}
		}
		messageDatas.clear();
		messageDatas.addAll(searchDatas);
		messageAdapter.notifyDataSetChanged();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails with a ClassCastException if the host is not a BaseProtocolActivity.
		mActivity = (BaseProtocolActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener so the chat service stops calling into this fragment after it is
		// destroyed.
		if (conversationListener != null) {
			ApplicationEx.imKit.getConversationService().removeConversationListener(conversationListener);
			conversationListener = null;
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads each time the tab is shown again, but only with a logged-in user.
		if(!hidden&&BaseActivity.getNowUser()!=null){
			getData();
		}
	}

	@Override
	public void onSuccess(BaseModel bmodel) {
		if("rq_linkman_all".equals(bmodel.getRequestcode())){
			ArrayList<UserModel> linkMan = (ArrayList<UserModel>) bmodel.getResponse();

			// Username is then overwritten with userid, so a contact with username "abc", userid
			// "42" and no nickname becomes nickname "abc", username "42", matching conversation
			// user ids.
			for (UserModel u : linkMan) { // 处理昵称为空的情况
				if (u.getNickname() == null || u.getNickname().isEmpty()) {
					u.setNickname(u.getUsername());
				}
				u.setUsername(u.getUserid());
			}
			ArrayList<UserModel> add = new ArrayList<>();
			for (int i = 0; i < linkMan.size(); i++) {
				// contains uses UserModel equality; matching rows then get nickname, username and
				// avatar copied from the contact with the same username.
				if(datas.contains(linkMan.get(i))){
					for (int j = 0; j < datas.size(); j++) {
						if(datas.get(j).getUsername().equals(linkMan.get(i).getUsername())){
							Logger.logErrorMessage("datas.get(j).getNickname():", datas.get(j).getNickname()+";datas.get(j).getUsername():"+datas.get(j).getUsername());
							datas.get(j).setNickname(linkMan.get(i).getNickname());
							datas.get(j).setUsername(linkMan.get(i).getUsername());
							datas.get(j).setHeadimg(linkMan.get(i).getHeadimg());
							Logger.logErrorMessage("datas.get(j).getNickname():", datas.get(j).getNickname()+";datas.get(j).getUsername():"+datas.get(j).getUsername());
						}
					}
				}else{
					Logger.logErrorMessage("linkMan.get(i).getNickname():", linkMan.get(i).getNickname()+";linkMan.get(i).getUsername():"+linkMan.get(i).getUsername());
					// New contacts are collected and appended only after the scan of datas ends.
					add.add(linkMan.get(i));
				}
			}
			datas.addAll(add);
			messageAdapter.notifyDataSetChanged();

			// Groups are fetched next; getTribe ends the chain by running search.
			getTribe();
		}else if("rq_delete_contacts".equals(bmodel.getRequestcode())){
			mActivity.showToast((String) bmodel.getResponse());
			
			// The object shown at currentPosition in the filtered list is removed from datas.
			if (currentPosition != -1) {
				datas.remove(messageDatas.get(currentPosition));
				messageAdapter.notifyDataSetChanged();
			}
			// The contact was already deleted from the chat service before this request was sent.
			mActivity.showToast("删除成功");
			// A full reload follows, rebuilding datas from the chat service and server.
			getData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any launched activity that returns RESULT_OK triggers a
		// reload.
		switch (resultCode) {
		case Activity.RESULT_OK: {
			getData();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Adds P2P conversations to datas, re-filters, then requests contacts, continuing the load
	 * chain.
	 */
	public void getConversation() {
		IYWConversationService conversationService=ApplicationEx.imKit.getConversationService();
		// The listener is added once. Each conversation update redraws the list and
		// refreshes the unread count on HomeActivity.
		if (conversationListener == null) {
			conversationListener = new IYWConversationListener() {
				
				@Override
				public void onItemUpdated() {
					messageAdapter.notifyDataSetChanged();
					((HomeActivity)mActivity).updateUnreadCount();
				}
			};
			conversationService.addConversationListener(conversationListener);
		}
		// With a null list no conversation rows are added, but search and the contacts request
		// still run.
		List<YWConversation> list = conversationService.getConversationList();
		if(list==null){
			
		}else{
			for (YWConversation conv: list) {
				// Only P2P bodies become rows here; custom and group bodies are skipped, and
				// groups are added by getTribe.
				if(conv.getConversationBody() instanceof YWCustomConversationBody){
					
				}else if(conv.getConversationBody() instanceof YWP2PConversationBody){
					YWP2PConversationBody tmp = (YWP2PConversationBody)conv.getConversationBody();
					UserModel userModel = new UserModel();
					userModel.setNickname(tmp.getContact().getShowName());
					userModel.setUsername(tmp.getContact().getUserId()+"");
					userModel.setHeadimg(tmp.getContact().getAvatarPath());
					// The contains check keeps a user already in datas from being added twice.
					if(!datas.contains(userModel)){
						datas.add(userModel);
					}
				}else if(conv.getConversationBody() instanceof YWTribeConversationBody){
					
				}else{
					
				}
			}
		}
		// search is posted to the UI thread because it updates the adapter.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				search();
			}
		});
		// The contacts request is sent only with a logged-in user; its reply continues in
		// onSuccess.
		if(mActivity.getNowUser()!=null)
		ProtocolBill.getInstance().getContacts(mActivity, mActivity.getNowUser().getChildId());
	}
	private void getTribe() {
		tribeService = ApplicationEx.imKit.getTribeService();
		IWxCallback iWxCallback =new IWxCallback(){

			@Override
			public void onSuccess(Object... objects) {
				// The first callback argument is taken as the group list.
				final List<YWTribe> tribes = (List<YWTribe>)objects[0];// 返回获取到的群列表
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						list = tribes;
						for (int i = 0; i < list.size(); i++) {
							UserModel userModel = new UserModel();
							userModel.setNickname(list.get(i).getTribeName());
							userModel.setUsername(list.get(i).getTribeId()+"");
							userModel.setHeadimg(list.get(i).getTribeIcon());
							// Type 8 marks these rows as groups for the click and delete handlers.
							userModel.setType("8");
							datas.add(userModel);
						}
						search();
					}
				});
			}
			@Override
			public void onError(int i, String s) {
				// On failure search still runs, so conversations and contacts loaded so far are
				// shown.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						search();
					}
				});
			}
			@Override
			public void onProgress(int i) {
				
			}
		};
		tribeService.getAllTribesFromServer(iWxCallback);
	}
	/**
	 * Entry point of the load chain: it resets datas to the two fixed system rows, types 9 and 10,
	 * which search always keeps at the top, then calls getConversation.
	 */
	public void getData() {
		datas.clear();
		UserModel userModel = new UserModel();
		userModel.setNickname("系统消息");
		userModel.setUsername("sysfrdreq");
		userModel.setUserid("sysfrdreq");
		userModel.setType("9");
		datas.add(userModel);
		UserModel userModel2 = new UserModel();
		userModel2.setNickname("群系统消息");
		userModel2.setUsername("sysTribe");
		userModel2.setUserid("sysTribe");
		userModel2.setType("10");
		datas.add(userModel2);
		messageAdapter.notifyDataSetChanged();
		getConversation();
	}

}
